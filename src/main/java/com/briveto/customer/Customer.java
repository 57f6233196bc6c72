/*
 * Mutable customer record filled from a login response and handed to the session manager. Every
 * field starts as 0 or an empty string, and each setter stores its argument unchecked.
 */
package com.briveto.customer;

public class Customer {
    /**
     * LoginActivity treats a value of 0 here, read from the response, as a failed login.
     */
    private int _CustomerId = 0;
    private String _Name = "";
    private String _Address = "";
    private String _Pin = "";
    private String _Landmark = "";
    /**
     * Stored as text, so leading zeros and symbols are kept exactly as given.
     */
    private String _Mobile = "";
    private String _AlternateMobile = "";
    private String _Email = "";
    /**
     * LoginActivity fills this from the response field named URL, not from a field named for a
     * key.
     */
    private String _PasswordKey = "";

    public int get_CustomerId() {
        return _CustomerId;
    }

    public void set_CustomerId(int _CustomerId) {
        this._CustomerId = _CustomerId;
    }

    public String get_Name() {
        return _Name;
    }

    public void set_Name(String _Name) {
        this._Name = _Name;
    }

    public String get_Address() {
        return _Address;
    }

    public void set_Address(String _Address) {
        this._Address = _Address;
    }

    public String get_Pin() {
        return _Pin;
    }

    public void set_Pin(String _Pin) {
        this._Pin = _Pin;
    }

    public String get_Landmark() {
        return _Landmark;
    }

    public void set_Landmark(String _Landmark) {
        this._Landmark = _Landmark;
    }

    public String get_Mobile() {
        return _Mobile;
    }

    public void set_Mobile(String _Mobile) {
        this._Mobile = _Mobile;
    }

    public String get_AlternateMobile() {
        return _AlternateMobile;
    }

    public void set_AlternateMobile(String _AlternateMobile) {
        this._AlternateMobile = _AlternateMobile;
    }

    public String get_Email() {
        return _Email;
    }

    public void set_Email(String _Email) {
        this._Email = _Email;
    }

    public String get_PasswordKey() {
        return _PasswordKey;
    }

    public void set_PasswordKey(String _PasswordKey) {
        this._PasswordKey = _PasswordKey;
    }
}
