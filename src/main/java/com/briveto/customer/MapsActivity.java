/*
 * Shows one two-line row for each of the signed-in customer's calls, loaded by an AsyncTask.
 * onCreate builds the endpoint URL from resources and takes the customer's mobile number from the
 * session, then starts GetCalls. The task's background step posts that number and parses the
 * reply's d array into callList. Its UI step turns each call into a row through rowText, which
 * subclasses override to show other fields. Row positions equal callList indexes, and the click
 * listener relies on that to pick the location it hands to a map app.
 */
package com.briveto.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the service centre of each of the customer's calls, from /getCallInfo; a tap shows the
 * centre in the map app.
 */
public class MapsActivity extends AppCompatActivity {
    private String TAG = MapsActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    ListView lv;
    /**
     * Built once in onCreate by joining domain_name, endpoint and urlnewmethod in that order, with
     * no separator added.
     */
    String urlnew = "";
    String urlnewmethod = "/getCallInfo";
    String searchText;
    /**
     * Shared by the background step, which appends to it, and the UI, which reads it by row
     * position; it starts empty, so a failed load leaves an empty list.
     */
    ArrayList<CustomerCallInfo> callList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv = new ListView(this);
        setContentView(lv);
        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;
        // The session's mobile number becomes the request's param, so this screen expects a
        // customer to be stored in the session.
        searchText = new UserSessionManager(getApplicationContext()).getCustomer().get_Mobile();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index callList directly because onPostExecute builds exactly one
                // row per call, in callList order.
                String location = callList.get(position).get_CRCLocation();
                // The location is URI-encoded into a geo query with 0,0 coordinates, so the map
                // app searches by text rather than by position.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(location))));
            }
        });
        // Started last, so the URL, search text and listener are all in place before the task uses
        // them.
        new GetCalls().execute();
    }

    /**
     * Gives a row's title and detail text; TechLocationActivity overrides this to show the
     * technician, so both screens share all the loading code.
     */
    protected String[] rowText(CustomerCallInfo call) {
        return new String[]{call.get_CRCLocation(), call.get_CRCMobile()};
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity goes away, so its window is not
        // leaked.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    private class GetCalls extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MapsActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot close it before the load ends.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // JSONObject.quote escapes quotes and backslashes and adds the surrounding quotes, so
            // the body is valid JSON whatever the number holds.
            String jsonStr = sh.makeServiceCall(urlnew, "{\"param\":" + JSONObject.quote(searchText) + "}");
            if (jsonStr != null) {
                try {
                    // Any missing key, wrong type or malformed reply throws JSONException and
                    // stops the loop; calls added before the bad entry are kept.
                    JSONArray calls = new JSONObject(jsonStr).getJSONArray("d");
                    for (int i = 0; i < calls.length(); i++) {
                        JSONObject c = calls.getJSONObject(i);
                        CustomerCallInfo call = new CustomerCallInfo();
                        call.set_ComplNo(c.getString("ComplNo"));
                        call.set_CRCLocation(c.getString("CRCLocation"));
                        call.set_CRCMobile(c.getString("CRCMobile"));
                        call.set_Technician(c.getString("Technician"));
                        call.set_TechMobile(c.getString("TechMobile"));
                        callList.add(call);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Toasts must be shown on the UI thread, so both failure messages are posted
                    // with runOnUiThread from the background step.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground has returned, so every call added there
            // is visible here.
            if (pDialog.isShowing())
                pDialog.dismiss();
            List<HashMap<String, String>> rows = new ArrayList<>();
            for (CustomerCallInfo call : callList) {
                String[] text = rowText(call);
                HashMap<String, String> row = new HashMap<>();
                // title and detail are the keys the SimpleAdapter below maps to text1 and text2.
                row.put("title", text[0]);
                row.put("detail", text[1]);
                rows.add(row);
            }
            // The adapter is set even when nothing loaded, which leaves the list empty rather than
            // unset.
            lv.setAdapter(new SimpleAdapter(MapsActivity.this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }
}
