/*
 * Keeps the logged-in customer's profile and a login flag in one private SharedPreferences file.
 * createUserLoginSession writes every field but clears the flag, so callers then call
 * setUserLoginSession. getCustomer and getUserDetails read the fields back, with missing values
 * giving null strings or id 0. logoutUser clears only the flag and opens the login screen, leaving
 * the profile fields stored.
 */
package com.briveto.customer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * Zero is Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;

    private static final String PREFER_NAME = "OndiaCustomer";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    public static final String KEY_CUSTOMERID = "customerid";
    public static final String KEY_NAME = "name";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_LANDMARK = "landmark";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_ALTERNATE_MOBILE = "alternatemobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORDKEY = "passwordkey";

    public UserSessionManager(Context context){
        this._context = context;
        // Every instance opens the same file by name, so values written by one instance are seen
        // by the others.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Writes everything in one commit and sets the login flag to false. A separate call to
     * setUserLoginSession is needed to mark the user logged in.
     */
    public void createUserLoginSession(Customer cust){
        editor.putBoolean(IS_USER_LOGIN, false);
        editor.putString(KEY_NAME, cust.get_Name());
        editor.putInt(KEY_CUSTOMERID,cust.get_CustomerId());
        editor.putString(KEY_ADDRESS, cust.get_Address());
        editor.putString(KEY_PINCODE, cust.get_Pin());
        editor.putString(KEY_LANDMARK, cust.get_Landmark());
        editor.putString(KEY_MOBILE, cust.get_Mobile());
        editor.putString(KEY_ALTERNATE_MOBILE, cust.get_AlternateMobile());
        editor.putString(KEY_EMAIL,cust.get_Email());
        editor.putString(KEY_PASSWORDKEY, cust.get_PasswordKey());
        editor.commit();
    }

    public void setUserLoginSession(){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.commit();
    }

    /**
     * Returns true when the user was not logged in and the login screen was started. It returns
     * false when nothing was done.
     */
    public boolean checkLogin(){
        if(!this.isUserLoggedIn()){
            Intent i = new Intent(_context, LoginActivity.class);
            _context.startActivity(i);
            return true;
        }

        return false;
    }

    public HashMap<String, String> getUserDetails(){

        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        // The customer id is stored as an int
        user.put(KEY_CUSTOMERID, pref.contains(KEY_CUSTOMERID) ? String.valueOf(pref.getInt(KEY_CUSTOMERID, 0)) : null);
        user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        user.put(KEY_PINCODE, pref.getString(KEY_PINCODE, null));
        user.put(KEY_LANDMARK, pref.getString(KEY_LANDMARK, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_ALTERNATE_MOBILE, pref.getString(KEY_ALTERNATE_MOBILE, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_PASSWORDKEY, pref.getString(KEY_PASSWORDKEY, null));
        return user;
    }

    /**
     * Missing fields come back as null strings, and a missing id as 0.
     */
    public Customer getCustomer(){
        Customer cust = new Customer();
        cust.set_Name(pref.getString(KEY_NAME, null));
        cust.set_CustomerId(pref.getInt(KEY_CUSTOMERID, 0));
        cust.set_Address(pref.getString(KEY_ADDRESS, null));
        cust.set_Pin(pref.getString(KEY_PINCODE, null));
        cust.set_Landmark(pref.getString(KEY_LANDMARK, null));
        cust.set_Mobile(pref.getString(KEY_MOBILE, null));
        cust.set_AlternateMobile(pref.getString(KEY_ALTERNATE_MOBILE, null));
        cust.set_Email(pref.getString(KEY_EMAIL, null));
        cust.set_PasswordKey(pref.getString(KEY_PASSWORDKEY, null));
        return cust;
    }


    public void logoutUser(){
        editor.putBoolean(IS_USER_LOGIN,false);
        editor.commit();
        Intent i = new Intent(_context, LoginActivity.class);
        _context.startActivity(i);
    }

    public boolean isUserLoggedIn(){
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * Rewrites the profile strings only. The customer id and the login flag keep their stored
     * values.
     */
    public void updateUserLoginSession(Customer cust){
        editor.putString(KEY_NAME, cust.get_Name());
        editor.putString(KEY_ADDRESS, cust.get_Address());
        editor.putString(KEY_PINCODE, cust.get_Pin());
        editor.putString(KEY_LANDMARK, cust.get_Landmark());
        editor.putString(KEY_MOBILE, cust.get_Mobile());
        editor.putString(KEY_ALTERNATE_MOBILE, cust.get_AlternateMobile());
        editor.putString(KEY_EMAIL,cust.get_Email());
        editor.putString(KEY_PASSWORDKEY, cust.get_PasswordKey());
        editor.commit();
    }
}
