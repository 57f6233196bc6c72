/*
 * Fetches and lists new-arrival products for the category chosen on the previous screen. onCreate
 * reads the "PRODUCT" extra, builds the service URL, and starts NewArrivalAsyncTask. The task
 * shows a non-cancelable progress dialog, posts the product name as JSON through HttpHandler on a
 * background thread, and parses the "d" array into NewArrival objects appended to arrivalList. On
 * the UI thread it then binds that list to the list view. Tapping a row opens WebViewActivity with
 * the row's link and model name when its LinkFlag is 1; pDialog is shared with onDestroy so the
 * dialog is dismissed if the activity goes away.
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
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductEnquiryActivity extends AppCompatActivity {

    private String TAG = ProductEnquiryActivity.class.getSimpleName();

    private ProgressDialog pDialog;
    ListView listview;
    NewArrivalAdapter adapter;
    ArrayList<NewArrival> arrivalList;
    String urlnew = "";
    String urlnewmethod = "/getNewArrivalProduct";
    String SelectedProduct = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_enquiry);

        SelectedProduct = getIntent().getStringExtra("PRODUCT");
        setTitle(SelectedProduct);

        // Plain concatenation, so the two string resources must carry any separators they need;
        // only the method path brings its own leading slash.
        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;

        // Created before the task starts: the background thread appends to it, and the adapter and
        // click listener read it afterwards.
        arrivalList = new ArrayList<>();

        listview = (ListView) findViewById(R.id.list);

        new NewArrivalAsyncTask().execute();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                // Shows the row's LinkFlag value on every tap, whether or not a page is opened.
                Toast.makeText(ProductEnquiryActivity.this, String.valueOf(arrivalList.get(position).getLinkFlag()),
                        Toast.LENGTH_LONG).show();
                String title = arrivalList.get(position).getModelName();
                String url = arrivalList.get(position).getLinkImage();
                // Only a flag of exactly 1 opens the web view, loading the row's LinkImage value
                // under the model name as title; any other value stops after the toast.
                if (arrivalList.get(position).getLinkFlag() == 1)
                {
                    Intent mIntent = new Intent(ProductEnquiryActivity.this, WebViewActivity.class);
                    mIntent.putExtra("LOAD_URL",url);
                    mIntent.putExtra("TITLE",title);
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing from a running task so its window is not left attached
        // to a destroyed activity.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Async task class to get json by making HTTP call
     * */
    class NewArrivalAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(ProductEnquiryActivity.this);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be dismissed with Back; it stays until onPostExecute or onDestroy
            // closes it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();
            // Quote the product name so it cannot break out of the JSON string
            String json = "{\"product\":" + JSONObject.quote(SelectedProduct) + "}";
            // A null result is treated below as no response from the server.
            String jsonStr = sh.makeServiceCall(urlnew, json);

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The rows must sit in an array under "d"; a missing key throws JSONException
                    // and the list stays empty.
                    JSONArray al = jsonObj.getJSONArray("d");
                    // Every field below is required, so one missing key ends the loop with
                    // JSONException; rows already added stay in arrivalList and a partial list is
                    // shown.
                    for (int i = 0; i < al.length(); i++) {

                        JSONObject object = al.getJSONObject(i);
                        NewArrival arrival = new NewArrival();
                        arrival.setModelName(object.getString("ModelName"));
                        arrival.setModelDescription(object.getString("ModelDescription"));
                        arrival.setArrivalDate(object.getString("ArrivalDate"));
                        arrival.setPlace(object.getString("Place"));
                        arrival.setSize(object.getString("Size"));
                        arrival.setProductCategory(object.getString("ProductCategory"));
                        arrival.setPrice(object.getString("Price"));
                        arrival.setImage(object.getString("Image"));
                        // getInt also accepts a numeric string such as "1", but throws on
                        // non-numeric text.
                        arrival.setLinkFlag(object.getInt("LinkFlag"));
                        arrival.setLinkImage(object.getString("LinkImage"));


                        arrivalList.add(arrival);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Toasts must be shown from the UI thread, so doInBackground posts them
                    // through runOnUiThread.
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

            // Results reach the UI through the shared arrivalList rather than the task's return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Runs even after a failure, in which case the adapter gets an empty or partly filled
            // list.
            adapter = new NewArrivalAdapter(ProductEnquiryActivity.this, R.layout.activity_product_enquiry_item, arrivalList);
            listview.setAdapter(adapter);

        }

    }
}
