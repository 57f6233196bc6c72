/*
 * Mutable record of one service call as shown to a customer: who raised it, which product and
 * model, its status, and the service centre and technician contacts. Every field is text and
 * starts as an empty string, so an unset value reads as empty rather than null. Setters store
 * their argument as given without checks, so passing null does make the getter return null.
 */
package com.briveto.customer;

/**
 * Plain getter and setter pairs with no validation or formatting; any parsing of dates, status or
 * phone numbers is left to the caller.
 */
public class CustomerCallInfo {
    private String _CustomerName = "";
    private String _Address = "";
    private String _MobileNo = "";
    private String _Product = "";
    private String _Model = "";
    private String _ModelSerialNo = "";
    /**
     * Warranty is held as free text, not as a flag or a date, so its format depends entirely on
     * whatever fills it.
     */
    private String _Warranty = "";
    private String _ComplNo = "";
    /**
     * Both dates are strings with no parsing here, so comparing or sorting them needs conversion
     * first; string order only matches date order for suitable formats.
     */
    private String _RegDateTime = "";
    private String _PurchaseDate = "";
    private String _StandardProblem = "";
    /**
     * Status is free text rather than a fixed set of values, so checks against it must match the
     * exact spelling stored.
     */
    private String _CallStatus = "";
    private String _Remarks = "";
    private String _CRCLocation = "";
    private String _Technician = "";
    /**
     * The two contact numbers are kept apart from the customer's own _MobileNo, one for the centre
     * and one for the technician.
     */
    private String _CRCMobile = "";
    private String _TechMobile = "";

    public String get_CustomerName() {
        return _CustomerName;
    }

    public void set_CustomerName(String _CustomerName) {
        this._CustomerName = _CustomerName;
    }

    public String get_Address() {
        return _Address;
    }

    public void set_Address(String _Address) {
        this._Address = _Address;
    }

    public String get_MobileNo() {
        return _MobileNo;
    }

    public void set_MobileNo(String _MobileNo) {
        this._MobileNo = _MobileNo;
    }

    public String get_Product() {
        return _Product;
    }

    public void set_Product(String _Product) {
        this._Product = _Product;
    }

    public String get_Model() {
        return _Model;
    }

    public void set_Model(String _Model) {
        this._Model = _Model;
    }

    public String get_ModelSerialNo() {
        return _ModelSerialNo;
    }

    public void set_ModelSerialNo(String _ModelSerialNo) {
        this._ModelSerialNo = _ModelSerialNo;
    }

    public String get_Warranty() {
        return _Warranty;
    }

    public void set_Warranty(String _Warranty) {
        this._Warranty = _Warranty;
    }

    public String get_ComplNo() {
        return _ComplNo;
    }

    public void set_ComplNo(String _ComplNo) {
        this._ComplNo = _ComplNo;
    }

    public String get_RegDateTime() {
        return _RegDateTime;
    }

    public void set_RegDateTime(String _RegDateTime) {
        this._RegDateTime = _RegDateTime;
    }

    public String get_PurchaseDate() {
        return _PurchaseDate;
    }

    public void set_PurchaseDate(String _PurchaseDate) {
        this._PurchaseDate = _PurchaseDate;
    }

    public String get_StandardProblem() {
        return _StandardProblem;
    }

    public void set_StandardProblem(String _StandardProblem) {
        this._StandardProblem = _StandardProblem;
    }

    public String get_CallStatus() {
        return _CallStatus;
    }

    public void set_CallStatus(String _CallStatus) {
        this._CallStatus = _CallStatus;
    }

    public String get_Remarks() {
        return _Remarks;
    }

    public void set_Remarks(String _Remarks) {
        this._Remarks = _Remarks;
    }

    public String get_CRCLocation() {
        return _CRCLocation;
    }

    public void set_CRCLocation(String _CRCLocation) {
        this._CRCLocation = _CRCLocation;
    }

    public String get_Technician() {
        return _Technician;
    }

    public void set_Technician(String _Technician) {
        this._Technician = _Technician;
    }

    public String get_CRCMobile() {
        return _CRCMobile;
    }

    public void set_CRCMobile(String _CRCMobile) {
        this._CRCMobile = _CRCMobile;
    }

    public String get_TechMobile() {
        return _TechMobile;
    }

    public void set_TechMobile(String _TechMobile) {
        this._TechMobile = _TechMobile;
    }
}
