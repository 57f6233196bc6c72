/*
 * Lets a logged-in customer edit their stored profile and push the changes to the server. It
 * reuses the registration layout, hides its agreement area and relabels the button. The form is
 * prefilled from UserSessionManager, with mobile and email locked. A click validates the fields,
 * builds a JSON body and hands it to a background task that posts it through HttpHandler. Only a
 * reply of "Success" rewrites the stored session with the edited values.
 */
package com.briveto.customer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * Built once in onCreate from the domain and endpoint resources plus the method path below.
     */
    String urlnew = "";
    String urlnewmethod = "/UpdateCustomer";
    /**
     * Written by the background task and read in onPostExecute. It stays empty when the call or
     * the parsing fails.
     */
    private String urlresult = "";
    /**
     * Filled by the click handler just before the task starts, and read by the task as the request
     * body.
     */
    String jsondata = "";
    EditText etName, etMobile, etAlternateMobile, etEmail, etKey, etKeyConfirm, etAddress, etPincode, etLandmark;
    Button btnRegistration;
    RelativeLayout layoutAgree;
    private ProgressDialog pDialog;
    UserSessionManager session;
    /**
     * Comes from the session. If no id is stored, getInt's default makes it 0.
     */
    int CustomerId = 0;
    String strName, strMobile, strEmail, strKey,strKeyConfirm,strAddress, strPincode, strLandmark, strAlternateMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;

        layoutAgree = (RelativeLayout)findViewById(R.id.layoutagree);
        layoutAgree.setVisibility(View.INVISIBLE);

        btnRegistration = (Button)findViewById(R.id.newregistration_button);
        btnRegistration.setText("UPDATE");

        etName = (EditText)findViewById(R.id.user_name);
        etAddress = (EditText)findViewById(R.id.user_address);
        etPincode = (EditText)findViewById(R.id.user_pincode);
        etLandmark = (EditText)findViewById(R.id.user_landmark);
        etMobile = (EditText)findViewById(R.id.user_mobile);
        etAlternateMobile = (EditText)findViewById(R.id.user_alternate_mobile);
        etEmail = (EditText)findViewById(R.id.user_email);
        etKey = (EditText)findViewById(R.id.user_password_key);
        etKeyConfirm = (EditText)findViewById(R.id.user_password_keyconfirm);
        session = new UserSessionManager(getApplicationContext());

        // Each getter call rebuilds a Customer from preferences, so these lines read the stored
        // values one at a time.
        CustomerId = session.getCustomer().get_CustomerId();
        strName = session.getCustomer().get_Name();
        strAddress = session.getCustomer().get_Address();
        strPincode = session.getCustomer().get_Pin();
        strLandmark = session.getCustomer().get_Landmark();
        strMobile = session.getCustomer().get_Mobile();
        strAlternateMobile = session.getCustomer().get_AlternateMobile();
        strEmail = session.getCustomer().get_Email();
        strKey = session.getCustomer().get_PasswordKey();
        // Both key fields start with the stored key, so the confirm check passes until the user
        // edits one of them.
        strKeyConfirm = session.getCustomer().get_PasswordKey();

        etName.setText(strName);
        etAddress.setText(strAddress);
        etPincode.setText(strPincode);
        etLandmark.setText(strLandmark);
        etMobile.setText(strMobile);
        etAlternateMobile.setText(strAlternateMobile);
        etEmail.setText(strEmail);
        etKey.setText(strKey);
        etKeyConfirm.setText(strKeyConfirm);

        // Mobile and email can't be edited here, yet they are still read back and validated on
        // click.
        etMobile.setFocusable(false);
        etMobile.setEnabled(false);
        etMobile.setBackgroundColor(Color.parseColor("#ff909090"));

        etEmail.setFocusable(false);
        etEmail.setEnabled(false);
        etEmail.setBackgroundColor(Color.parseColor("#ff909090"));

        Toast.makeText(getApplicationContext(), "customer id : " + CustomerId, Toast.LENGTH_LONG).show();

        btnRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                strName = etName.getText().toString();
                strAddress = etAddress.getText().toString();
                strPincode = etPincode.getText().toString();
                strLandmark = etLandmark.getText().toString();
                strMobile = etMobile.getText().toString();
                strAlternateMobile = etAlternateMobile.getText().toString();
                strEmail = etEmail.getText().toString();
                strKey = etKey.getText().toString();
                strKeyConfirm = etKeyConfirm.getText().toString();

                // Checks run in order and stop at the first failure. Most fields are trimmed only
                // for the test, so the untrimmed text is what gets sent. Phone numbers must be
                // exactly 10 characters after trimming, and the key exactly 4. Only their lengths
                // are checked, not whether they are digits.
                if (strName.trim().length() <= 0) {
                    etName.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Name","Message");
                } else if (strAddress.trim().length() <= 0) {
                    etAddress.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Address","Message");
                } else if (strPincode.trim().length() <= 0) {
                    etPincode.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Pincode","Message");
                } else if (strLandmark.trim().length() <= 0) {
                    etLandmark.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Landmark","Message");
                } else if (strMobile.trim().length() <= 0) {
                    etMobile.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Mobile","Message");
                } else if (strMobile.trim().length() != 10) {
                    etMobile.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter 10 Digit Mobile Number","Message");
                } else if (strAlternateMobile.trim().length() <= 0) {
                    etAlternateMobile.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Alternate Mobile","Message");
                } else if (strAlternateMobile.trim().length() != 10) {
                    etAlternateMobile.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter 10 Digit Alternate Mobile Number","Message");
                }else if (strEmail.trim().length() <= 0) {
                    etEmail.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Email Address","Message");
                } else if (!(Patterns.EMAIL_ADDRESS.matcher(strEmail).matches())) {
                    etEmail.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Proper Email Address","Message");
                } else if (strKey.trim().length() <= 0) {
                    etKey.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Key","Message");
                } else if (strKey.trim().length() != 4) {
                    etKey.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter 4 digit Key","Message");
                } else if (strKeyConfirm.trim().length() <= 0) {
                    etKeyConfirm.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Confirm Key","Message");
                } else if (!(strKeyConfirm.trim().equals(strKey.trim()))) {
                    etKeyConfirm.requestFocus();
                    Alerts.MessageBox(UserProfileActivity.this, "Enter Confirm Key Same as Key","Message");
                } else {
                    // The fixed "0" codes and the field names are what the request carries. Phone
                    // carries the alternate mobile, URL carries the key, and the locked mobile
                    // goes out as Mobile.
                    jsondata = "";
                    JSONObject customer = new JSONObject();
                    try {
                        customer.put("CustomerId", CustomerId);
                        customer.put("CustomerName", strName);
                        customer.put("SubAreaCode", "0");
                        customer.put("Address", strAddress);
                        customer.put("LandMark", strLandmark);
                        customer.put("Phone", strAlternateMobile);
                        customer.put("Email", strEmail);
                        customer.put("URL", strKey);
                        customer.put("PinCode", strPincode);
                        customer.put("Type", "0");
                        customer.put("Class", "0");
                        customer.put("CityCode", "0");
                        customer.put("StateCode", "0");
                        customer.put("Mobile", strMobile);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The endpoint body wraps the customer object under the key "customer".
                    JSONObject customerObj = new JSONObject();
                    try {
                        customerObj.put("customer", customer);
                    } catch (JSONException e1) {
                    }
                    jsondata = customerObj.toString();

                    // The network check only asks whether an active network is connected. It does
                    // not test that the server can be reached.
                    if (isNetworkAvailable()) {
                        new UpdateUser().execute();
                    } else {
                        Alerts.MessageBox(UserProfileActivity.this, "No Internet Conecton","Error");
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a dialog still showing when the activity goes away isn't left attached
        // to a destroyed window.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs the update request off the main thread. The progress dialog is shown before the call
     * and dismissed after it, and the result passes back through the urlresult field.
     */
    private class UpdateUser extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UserProfileActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Cleared before each run so an earlier reply can't be read as this run's result.
            urlresult = "";
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Toasts must run on the UI thread, so failures here are posted through runOnUiThread.
            // In every failure path, urlresult stays empty.
            String jsonStr = sh.makeServiceCall(urlnew,jsondata);
           if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The server's reply text is taken from the "d" property of the returned JSON.
                    urlresult = jsonObj.getString("d");
                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Json parsing error: " + e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Couldn't get json from server. Check LogCat for possible errors!",Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The reply is shown as it is, even when empty. Only the exact string "Success" goes
            // on to update local storage.
            Toast.makeText(getApplicationContext(), urlresult, Toast.LENGTH_LONG).show();
            if (urlresult.equals("Success")) {
                session = new UserSessionManager(getApplicationContext());
                Customer cust=new Customer();
                cust.set_CustomerId(CustomerId);
                cust.set_Name(strName);
                cust.set_Address(strAddress);
                cust.set_Pin(strPincode);
                cust.set_Landmark(strLandmark);
                cust.set_Mobile(strMobile);
                cust.set_AlternateMobile(strAlternateMobile);
                cust.set_Email(strEmail);
                cust.set_PasswordKey(strKey);

                // createUserLoginSession stores the login flag as false, so setUserLoginSession
                // must follow to mark the user logged in again.
                session.createUserLoginSession(cust);
                session.setUserLoginSession();
            }
        }
    }
}
