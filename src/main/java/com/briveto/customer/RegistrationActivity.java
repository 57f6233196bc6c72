/*
 * Collects a new customer's details, checks them field by field, builds a JSON body by joining
 * strings, and posts it to the InsertCustomer endpoint in a background task. The click handler
 * copies the form into the str fields and fills jsondata. The UpdateUser task then reads jsondata
 * and urlnew in the background and stores the server's "d" value in urlresult, which onPostExecute
 * parses into a customer ID. A positive ID saves a Customer built from the same str fields into a
 * UserSessionManager session, then shows the ID before moving to MainActivity. The progress dialog
 * is kept in pDialog so that onDestroy can dismiss it.
 */
package com.briveto.customer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    EditText etName,etAddress,etPincode,etLandmark,etMobile,etAlternateMobile,etEmail,etKey,etKeyConfirm;
    /**
     * A snapshot of the form taken on each click. onPostExecute reads these again, so they must
     * still hold the submitted values when the request returns.
     */
    String strName,strAddress,strPincode,strLandmark,strMobile,strAlternateMobile,strEmail,strKey,strKeyConfirm;
    UserSessionManager session;
    CheckBox chkAgree;
    Button btnRegistration;
    Context context;
    /**
     * The full request address, built in onCreate from two string resources plus urlnewmethod.
     */
    String urlnew="";
    String urlnewmethod="/InsertCustomer";
    /**
     * Set only from the "d" field of a parsed response. It is not cleared before a new request
     * starts.
     */
    private String urlresult="";

    /**
     * The request body handed to the background task, rebuilt on each valid submit.
     */
    private String jsondata="";
    /**
     * Created in UpdateUser.onPreExecute, so it stays null until the first submit; that is why
     * onDestroy checks it.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context = getApplicationContext();
        // Plain string concatenation, so any separator between the domain and the endpoint must
        // come from the resources themselves.
        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;

        btnRegistration = (Button) findViewById(R.id.newregistration_button);
        etName= (EditText) findViewById(R.id.user_name);
        etAddress= (EditText) findViewById(R.id.user_address);
        etPincode = (EditText) findViewById(R.id.user_pincode);
        etLandmark = (EditText) findViewById(R.id.user_landmark);
        etMobile = (EditText) findViewById(R.id.user_mobile);
        etAlternateMobile = (EditText) findViewById(R.id.user_alternate_mobile);
        etEmail = (EditText) findViewById(R.id.user_email);
        etKey = (EditText) findViewById(R.id.user_password_key);
        etKeyConfirm = (EditText) findViewById(R.id.user_password_keyconfirm);
        chkAgree = (CheckBox) findViewById(R.id.user_accept_terms_conditions);

        // Checking the box opens the terms page in WebViewActivity. The box stays checked
        // afterwards, and unchecking it does nothing.
        chkAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    Intent mIntent = new Intent(RegistrationActivity.this, WebViewActivity.class);
                    mIntent.putExtra("LOAD_URL", "tandc");
                    mIntent.putExtra("TITLE", "Terms of Service");
                    startActivity(mIntent);
                }
            }
        });
        btnRegistration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown while checking the form or building the request is shown as
                // a short toast instead of ending the activity.
                try{
                    strName=etName.getText().toString();
                    strAddress=etAddress.getText().toString();
                    strPincode=etPincode.getText().toString();
                    strLandmark=etLandmark.getText().toString();
                    strMobile=etMobile.getText().toString();
                    strAlternateMobile=etAlternateMobile.getText().toString();
                    strEmail=etEmail.getText().toString();
                    strKey= etKey.getText().toString();
                    strKeyConfirm= etKeyConfirm.getText().toString();

                    // Checks run in a fixed order and stop at the first failure, which focuses
                    // that field and shows one message. Lengths are measured after trimming, but
                    // the untrimmed text is what gets sent.
                    if(strName.trim().length()<=0)
                    {
                        etName.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this,"Enter Name","Message");
                    }else if(strAddress.trim().length()<=0){
                        etAddress.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this,"Enter Address","Message");
                    }
                    else if(strPincode.trim().length()<=0) {
                        etPincode.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Pincode", "Message");
                    }else if(strPincode.trim().length()!=6) {
                        etPincode.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter 6 Digit Pincode", "Message");
                    }else if(strLandmark.trim().length()<=0) {
                        etLandmark.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Landmark", "Message");
                    }
                    else if(strMobile.trim().length()<=0){
                        etMobile.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Mobile", "Message");
                    }else if(strMobile.trim().length()!=10) {
                        etMobile.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter 10 Digit Mobile Number", "Message");
                    }else if(strAlternateMobile.trim().length()<=0){
                        etAlternateMobile.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Alternate Mobile", "Message");
                    }else if(strAlternateMobile.trim().length()!=10) {
                        etAlternateMobile.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter 10 Digit Alternate Mobile", "Message");
                    }else if(strEmail.trim().length()<=0){
                        etEmail.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Email Address", "Message");
                    }else if(!Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()){
                        etEmail.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Proper Email Address", "Message");
                    }else if(strKey.trim().length()<=0){
                        etKey.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Key", "Message");
                    }else if(strKey.trim().length()!=4) {
                        etKey.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter 4 digit Key", "Message");
                    }
                    else if(strKeyConfirm.trim().length()<=0)
                    {
                        etKeyConfirm.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Confirm Key", "Message");
                    }else if(!strKeyConfirm.trim().equals(strKey.trim())) {
                        etKeyConfirm.requestFocus();
                        Alerts.MessageBox(RegistrationActivity.this, "Enter Confirm Key Same as Key", "Message");
                    }
                    else if(chkAgree.isChecked()==false)
                    {
                        Alerts.MessageBox(RegistrationActivity.this, "Please Agree on Terms and Condition", "Message");
                    }else{
                       jsondata="";
                        // Each piece is escaped and already ends with a closing quote and comma,
                        // so the template below only opens the next field. For a name of Ann the
                        // output reads "CustomerName":"Ann","SubAreaCode":"0". The mobile piece
                        // ends with a bare quote because it is the last value before the closing
                        // braces.
                        String name = escapeJson(strName) + "\",";
                        String address = escapeJson(strAddress) + "\",";
                        String landmark = escapeJson(strLandmark) + "\",";
                        String alternateMobile = escapeJson(strAlternateMobile) + "\",";

                        String userEmail = escapeJson(strEmail) + "\",";
                        String userKey = escapeJson(strKey) + "\",";
                        String pincode = escapeJson(strPincode) + "\",";
                        String mobile = escapeJson(strMobile) + "\"";

                       // As built, the alternate mobile goes into Phone and the key into URL.
                       // CustomerId, SubAreaCode, Type, Class, CityCode and StateCode are fixed
                       // literals.
                       jsondata = "{\"customer\":{\"CustomerId\":\"0\",\"CustomerName\":\"" + name + "\"SubAreaCode\":\"0\",\"Address\":\""
                               + address + "\"LandMark\":\""
                               + landmark + "\"Phone\":\""
                               + alternateMobile + "\"Email\":\""
                               + userEmail + "\"URL\":\""
                               + userKey + "\"PinCode\":\""
                               + pincode + "\"Type\":\"0\",\"Class\":\"0\",\"CityCode\":\"0\",\"StateCode\":\"19\",\"Mobile\":\"" + mobile + "}}";

                        // Connectivity is checked only at submit time. If the request itself fails
                        // later, the task reports it.
                        if (isNetworkAvailable()) {
                            new UpdateUser().execute();
                        } else {
                            Alerts.MessageBox(RegistrationActivity.this, "No Internet Conecton", "Error");
                        }
                    }
                }catch (Exception ex)
                {
                    Toast.makeText(RegistrationActivity.this,ex.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    // Escapes a value for use inside a JSON string literal, without the surrounding quotes
    static String escapeJson(String value) {
        // JSONObject.quote escapes the text and wraps it in double quotes; the substring drops
        // those two quotes. For example, a"b becomes a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // below.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true when the active network is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Runs one registration request. The dialog is shown on the UI thread, the HTTP call runs in
     * the background, and the result is handled back on the UI thread.
     */
    private class UpdateUser extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(RegistrationActivity.this);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the user cannot dismiss it while the request is
            // in flight.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlnew, jsondata);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A response such as {"d":"57"} leaves "57" in urlresult. A missing "d" throws
                    // and is reported below.
                    urlresult= jsonObj.getString("d");
                } catch (final JSONException e) {
                    // Toasts must be shown on the UI thread, so errors from the background are
                    // posted there with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // A non-numeric, empty or null result makes parseInt throw, and that is mapped to 0.
            // Only a positive ID counts as a successful registration.
            int CustId=0;
            try{
                CustId= Integer.parseInt(urlresult,10);
            }catch (Exception ex){
                CustId=0;
            }
            if(CustId>0) {
                // The session is filled from the values captured at click time, plus the ID
                // returned by the server.
                session = new UserSessionManager(getApplicationContext());
                Customer cust = new Customer();
                cust.set_CustomerId(CustId);
                cust.set_Name(strName);
                cust.set_Address(strAddress);
                cust.set_Pin(strPincode);
                cust.set_Landmark(strLandmark);
                cust.set_Mobile(strMobile);
                cust.set_AlternateMobile(strAlternateMobile);
                cust.set_Email(strEmail);
                cust.set_PasswordKey(strKey);
                // Both session calls run before the dialog is built, so they take effect even if
                // showing the dialog throws.
                session.createUserLoginSession(cust);
                session.setUserLoginSession();
            }
            // Shows the raw server value as the customer ID. Pressing OK opens MainActivity and
            // finishes this screen, so Back does not return to the form.
            if(CustId>0) {
                try {
                    new AlertDialog.Builder(RegistrationActivity.this)
                            .setTitle("Thanks")
                            .setMessage("Customer ID :" + urlresult)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent i = new Intent(RegistrationActivity.this, MainActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            })
                            .create()
                            .show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
