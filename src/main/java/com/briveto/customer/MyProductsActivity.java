/*
 * Lists the products registered to the logged-in customer. onCreate takes the customer id from
 * UserSessionManager, builds the getCustProdInfo URL and starts GetCustProdInfo. The task posts
 * the id and, on the background thread, parses the reply's d array into one map per product.
 * onPostExecute dismisses the progress dialog and then binds those maps to the list. Failures are
 * reported as toasts posted to the UI thread, and the list then shows only the rows parsed before
 * the error.
 */
package com.briveto.customer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductsActivity extends AppCompatActivity {

    ArrayList<HashMap<String, String>> custprodList;
    private ListView lv;
    private ProgressDialog pDialog;
    /**
     * Log lines from this screen use TrackServiceActivity's simple name as their tag, so filter on
     * that name when reading them.
     */
    private String TAG = TrackServiceActivity.class.getSimpleName();
    String urlnew = "";
    String urlnewmethod = "/getCustProdInfo";

    String searchText;

    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_products);

        getSupportActionBar().show();
        // The service URL is the two string resources followed directly by the method path, with
        // no separator inserted.
        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;
        session = new UserSessionManager(getApplicationContext());
        // The id is turned into text once here, and the request uses this value even if the
        // session changes while the screen is open.
        searchText = String.valueOf(session.getCustomer().get_CustomerId());

        custprodList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.list);

        new GetCustProdInfo().execute();
    }

    @Override
    protected void onDestroy() {
        // Keeps the progress dialog from staying attached to a destroyed activity while the task
        // is still running.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetCustProdInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MyProductsActivity.this);
            pDialog.setMessage("Please wait...");
            // The user cannot dismiss it; only onPostExecute or onDestroy closes it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // The id text is placed between literal quotes, so an id of 1024 gives
            // {"param":"1024"}.
            String json = "{" +
                    "\"param\":\"" + searchText + "\"" +
                    "}";

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlnew, json);
            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {

                    // The reply must be an object whose d member is an array. A missing d, or an
                    // entry lacking any of the six fields read below, raises JSONException and
                    // stops the loop, keeping the products already added.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray products = jsonObj.getJSONArray("d");

                    // looping through all products
                    for (int i = 0; i < products.length(); i++) {

                        JSONObject c = products.getJSONObject(i);

                        String customerid = c.getString("CustomerId");
                        String customername = c.getString("CustomerName");
                        String productdescription = c.getString("ProductDescription");
                        String modelcode = c.getString("ModelCode");
                        String modelserialno = c.getString("ModelSerialNo");
                        String dop = c.getString("DOP");

                        // tmp hash map for single product
                        HashMap<String, String> product = new HashMap<>();

                        // adding each child node to HashMap key => value
                        product.put("CustomerId", customerid);
                        product.put("CustomerName", customername);
                        product.put("ProductDescription", productdescription);
                        product.put("ModelCode", modelcode);
                        product.put("ModelSerialNo", modelserialno);
                        product.put("DOP", dop);

                        // adding product to product list
                        custprodList.add(product);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Toasts must run on the UI thread, so this one is posted there from the
                    // background thread.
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

            // The result is unused. onPostExecute reads custprodList, and AsyncTask makes its
            // contents visible on the UI thread after doInBackground returns.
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
                    MyProductsActivity.this, custprodList,
                    R.layout.activity_my_product_item, new String[]{"CustomerName", "ProductDescription", "ModelCode", "ModelSerialNo", "DOP"},
                    new int[]{R.id.CustomerName, R.id.productdescription, R.id.modelcode, R.id.modelserialno, R.id.dop});

            // The adapter binds five keys to the five views in the same order; CustomerId is
            // stored in each map but has no view.
            lv.setAdapter(adapter);
        }

    }
}
