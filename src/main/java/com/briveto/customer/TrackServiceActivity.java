/*
 * Lists the service calls registered for the logged-in customer's mobile number and opens a
 * follow-up screen for a tapped call. On create it reads the mobile number from the session and
 * starts GetCalls, which posts {"param": mobile} to the getCallInfo endpoint on a worker thread.
 * Each element of the reply's "d" array becomes a map of seventeen string fields in callList, and
 * onPostExecute binds that list to the ListView. A tap on a row with CallStatus "Closed" opens
 * RatingActivity, any other status opens MessageActivity, both given the ComplNo.
 */
package com.briveto.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackServiceActivity extends AppCompatActivity {
    /**
     * Log tag used for the raw server reply and for errors.
     */
    private String TAG = TrackServiceActivity.class.getSimpleName();

    private ProgressDialog pDialog;
    private ListView lv;
    String urlnew = "";
    /**
     * Appended to the domain and endpoint strings in onCreate to form urlnew.
     */
    String urlnewmethod = "/getCallInfo";

    // Input
    String searchText;

    /**
     * Filled on the worker thread in doInBackground and handed to the adapter only in
     * onPostExecute, after the background work has finished.
     */
    ArrayList<HashMap<String, String>> callList;

    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_service);

        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.show();

        // Session class instance
        session = new UserSessionManager(getApplicationContext());
        // The customer's mobile number is the only search key sent to the server.
        searchText = session.getCustomer().get_Mobile();

        callList = new ArrayList<>();

        lv = (ListView) findViewById(R.id.list);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // SimpleAdapter returns the map stored in callList for that row, so the ComplNo
                // and CallStatus keys put in doInBackground are present.
                HashMap<String, String> selected = (HashMap<String, String>) lv.getItemAtPosition(position);
                String callno = selected.get("ComplNo").toString();
                String callStatus = selected.get("CallStatus").toString();
                // The comparison is exact and case-sensitive; any other status text, including
                // "closed", goes to MessageActivity.
                if ("Closed".equals(callStatus)) {
                    Intent intent = new Intent(TrackServiceActivity.this, RatingActivity.class);
                    intent.putExtra("COMPLNO", callno);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TrackServiceActivity.this, MessageActivity.class);
                    intent.putExtra("COMPLNO", callno);
                    startActivity(intent);
                }
            }
        });


        // Calling async task to get json
        new GetCalls().execute();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog still showing from outliving the activity window.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetCalls extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(TrackServiceActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String json = "{\"param\":\"" + searchText + "\"}";
            String jsonStr = sh.makeServiceCall(urlnew, json);

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray calls = jsonObj.getJSONArray("d");

                    // looping through All Calls
                    for (int i = 0; i < calls.length(); i++) {
                        // getString throws when any of the seventeen keys is missing, ending the
                        // loop; calls added before that element stay in callList and are still
                        // shown.
                        JSONObject c = calls.getJSONObject(i);

                        String customername = c.getString("CustomerName");
                        String address = c.getString("Address");
                        String mobileno = c.getString("MobileNo");
                        String product = c.getString("Product");
                        String model = c.getString("Model");
                        String modelserialno = c.getString("ModelSerialNo");
                        String warranty = c.getString("Warranty");
                        String complno = c.getString("ComplNo");
                        String regdatetime = c.getString("RegDateTime");
                        String purchasedate = c.getString("PurchaseDate");
                        String standardproblem = c.getString("StandardProblem");
                        String callstatus = c.getString("CallStatus");
                        String remarks = c.getString("Remarks");
                        String crclocation = c.getString("CRCLocation");
                        String technician = c.getString("Technician");
                        String crcmobile = c.getString("CRCMobile");
                        String techmobile = c.getString("TechMobile");


                        // tmp hash map for single calls
                        HashMap<String, String> call = new HashMap<>();

                        call.put("CustomerName", customername);
                        call.put("Address", address);
                        call.put("MobileNo", mobileno);
                        call.put("Product", product);
                        call.put("Model", model);
                        call.put("ModelSerialNo", modelserialno);
                        call.put("Warranty", warranty);
                        call.put("ComplNo", complno);
                        call.put("RegDateTime", regdatetime);
                        call.put("PurchaseDate", purchasedate);
                        call.put("StandardProblem", standardproblem);
                        call.put("CallStatus", callstatus);
                        call.put("Remarks", remarks);
                        call.put("CRCLocation", crclocation);
                        call.put("Technician", technician);
                        call.put("CRCMobile", crcmobile);
                        call.put("TechMobile", techmobile);


                        // adding call to call list
                        callList.add(call);
                    }
                } catch (final JSONException e) {
                    // Errors are logged and also toasted on the UI thread, since doInBackground
                    // cannot touch views.
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           Toast.makeText(getApplicationContext(),"Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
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
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            /**
             * Updating parsed JSON data into ListView
             * */
            ListAdapter adapter = new SimpleAdapter(
                    TrackServiceActivity.this, callList,
                    R.layout.activity_track_service_item, new String[]{"CustomerName", "RegDateTime","ComplNo", "Product",
                    "CallStatus"}, new int[]{R.id.CustomerName,
                    R.id.regdatetime, R.id.complno, R.id.product, R.id.CallStatus});

            lv.setAdapter(adapter);
        }

    }
}
