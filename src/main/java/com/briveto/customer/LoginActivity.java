/*
 * Runs the login screen: it checks that both fields are filled, checks connectivity, and then
 * posts the mobile number and key as JSON to the login service in a background task. The task
 * parses the reply's d object into a Customer, saves it through UserSessionManager and records the
 * outcome in the shared LoginStatus field. onPostExecute reads that field to either close the
 * screen or show an error toast. The request address is assembled in onCreate from string
 * resources, so onCreate must run before any task starts. A registration button instead opens the
 * registration screen and closes this one.
 */
package com.briveto.customer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: checks the entered mobile number and key against the server
 * and stores the returned customer in the session.
 */
public class LoginActivity extends AppCompatActivity {
    EditText etMobile, etKey;
    /**
     * strMobile and strKey are set on the UI thread by the login click and read later by the
     * background task, so they hold the values as of the last tap.
     */
    String strMobile, strKey, urlnew = "", urlnewmethod = "/CheckCustLogin";
    Context context;
    Button btnLogin, btnRegistration;
    UserSessionManager session;

    TextView newuser;
    int counter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        counter = 0;

        // Concatenated in the order domain, endpoint, method path with no separator added, so each
        // resource piece must carry its own slashes; the method part already starts with one.
        urlnew = getString(R.string.domain_name)
                + getString(R.string.endpoint)
                + urlnewmethod;
        // Reset to ERROR on each creation so that only a successful parse inside the task can turn
        // it into OK.
        LoginStatus = "ERROR";
        context = getApplicationContext();
        btnLogin = (Button) findViewById(R.id.signin_button);
        btnRegistration = (Button) findViewById(R.id.register_button);
        etMobile = (EditText) findViewById(R.id.etmobile_number);
        etKey = (EditText) findViewById(R.id.etpassword_key);
        newuser = (TextView) findViewById(R.id.newuser);
        session = new UserSessionManager(getApplicationContext());

        newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears from the sixth tap onward, since the check is counter greater
                // than 5; the counter is reset only in onCreate.
                counter++;
                if (counter > 5)
                    Toast.makeText(LoginActivity.this, "Success", Toast.LENGTH_SHORT).show();
            }

        });

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                strMobile = etMobile.getText().toString();
                strKey = etKey.getText().toString();

                // Trim is used only for the emptiness check; the untrimmed text is what gets sent.
                // If both fields are blank, only the mobile prompt shows, because the mobile
                // branch is checked first.
                if (strMobile.trim().length() > 0 && strKey.trim().length() > 0) {
                    if (isNetworkAvailable()) {
                        CheckLogin checkLogin = new CheckLogin();
                        checkLogin.execute();
                    } else {
                        Alerts.MessageBox(LoginActivity.this, "No Internet Conecton", "Error");
                    }
                } else {
                    if (strMobile.trim().length() <= 0) {
                        Alerts.MessageBox(LoginActivity.this, "Enter Mobile Number", "Message");
                        etMobile.requestFocus();
                    } else if (strKey.trim().length() <= 0) {

                        Alerts.MessageBox(LoginActivity.this, "Enter Key", "Message");
                        etKey.requestFocus();
                    }
                }
            }
        });
        btnRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(context, RegistrationActivity.class);
                // Together with finish below, this leaves the registration screen without this
                // login screen behind it in the back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids leaving the dialog attached to a destroyed window if the task is
        // still running.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }


    private ProgressDialog pDialog;
    String LoginStatus = "";

    private class CheckLogin extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it and start a second login before this
            // one finishes.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            JSONObject data = new JSONObject();
            try {
                data.put("UserName", strMobile);
                data.put("Key", strKey);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlnew, json);

            // The response carries the customer's key, so only its arrival is logged
            Log.e(TAG, "Response from url: " + (jsonStr != null ? "received" : "null"));
            JSONObject customer;

            if (jsonStr != null) {
                try {
                    JSONObject d = new JSONObject(jsonStr);
                    // getJSONObject throws if d is missing or is not an object, which lands in the
                    // catch and leaves LoginStatus unchanged.
                    customer = d.getJSONObject("d");

                    if (customer != null) {
                        session = new UserSessionManager(getApplicationContext());
                        Customer cust = new Customer();
                        //fill info from object
                        cust.set_CustomerId(customer.getInt("CustomerId"));
                        // An id of 0 is treated as rejected credentials; the other fields are read
                        // only when the id is nonzero, so a rejected reply need not carry them.
                        if (cust.get_CustomerId() == 0) {
                            LoginStatus = "ERROR";
                        } else {
                            cust.set_Name(customer.getString("CustomerName"));
                            cust.set_Address(customer.getString("Address"));
                            cust.set_Pin(customer.getString("PinCode"));
                            cust.set_Landmark(customer.getString("LandMark"));
                            cust.set_Mobile(customer.getString("Mobile"));
                            cust.set_AlternateMobile(customer.getString("Phone"));
                            cust.set_Email(customer.getString("Email"));
                            cust.set_PasswordKey(customer.getString("URL"));
                            // The session is written only after every field has been read; if any
                            // getString above throws, neither session call runs and LoginStatus
                            // keeps its earlier value.
                            session.createUserLoginSession(cust);
                            session.setUserLoginSession();
                            LoginStatus = "OK";
                        }
                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Toasts must be shown on the UI thread, so the message is posted there from
                    // the background thread.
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
                Log.e(TAG, "Couldn't get json from server.");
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
            // pDialog is non-null in the check below because onPreExecute always runs before
            // onPostExecute for the same task.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // On OK the screen just finishes, returning to the activity beneath it.
            if (LoginStatus.equals("OK")) {
                finish();
            } else {
                Toast.makeText(LoginActivity.this, "Please Check login details", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Initialised along with the other field declarations before onCreate runs, so it is set
     * before the task logs with it.
     */
    private String TAG = LoginActivity.class.getSimpleName();

}
