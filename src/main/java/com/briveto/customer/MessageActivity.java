/*
 * Lists the messages for one complaint. onCreate reads the complaint number from the COMPLNO
 * intent extra and starts GetMessageCalls, which posts it to the getCallMessage service, parses
 * the reply and fills a ListView. The background step only appends to callMessageList.
 * onPostExecute, on the UI thread, dismisses the progress dialog and then builds the adapter from
 * that list. Network and parse failures surface as toasts posted with runOnUiThread, and the list
 * then shows whatever rows were parsed before the failure.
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

public class MessageActivity extends AppCompatActivity {

    ArrayList<HashMap<String, String>> callMessageList;
    private ListView messageList;
    private ProgressDialog pDialog;
    private String TAG = MessageActivity.class.getSimpleName();
    String urlnew = "";
    String urlnewmethod = "/getCallMessage";
    String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        try {

            // The service URL is the domain_name and endpoint string resources followed by the
            // method path, joined with no separator added; the method path supplies its own
            // leading slash.
            urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;
            getSupportActionBar().show();

            // getStringExtra returns null when the extra is missing. String.valueOf in
            // doInBackground then turns it into the text null, so the body becomes
            // {"param":"null"}.
            searchText = getIntent().getStringExtra("COMPLNO");

            Toast.makeText(this, searchText, Toast.LENGTH_SHORT).show();

            setTitle(searchText);

            callMessageList = new ArrayList<>();
            messageList = (ListView) findViewById(R.id.messagelist);

            // Started once per onCreate; the list is not refreshed afterwards.
            new GetMessageCalls().execute();

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity if it is destroyed
        // while the request is still running.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Takes no parameters and returns no result: it reads searchText and urlnew from the activity
     * and writes into callMessageList.
     */
    private class GetMessageCalls extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MessageActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute or onDestroy dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Complaint number is escaped so it cannot break out of the JSON string
            String json = "{" +
                    "\"param\":" + JSONObject.quote(String.valueOf(searchText)) +
                    "}";

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlnew, json);
            // The raw reply is logged at error level on every call, including when it is null.
            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    // Expects an object whose d member is an array. A missing d, or any entry
                    // lacking MessageId, MessageText or MessageDate, throws JSONException, which
                    // ends the loop while keeping the rows already added.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray messages = jsonObj.getJSONArray("d");


                    // looping through all messages
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject c = messages.getJSONObject(i);

                        String messageid = c.getString("MessageId");
                        String messagetext = c.getString("MessageText");
                        String messagedate = c.getString("MessageDate");

                        // tmp hash map for single message
                        HashMap<String, String> message = new HashMap<>();

                        // adding each child node to HashMap key => value
                        message.put("MessageId", messageid);
                        // Stored under the key Message because that is the key onPostExecute
                        // binds; MessageId is kept in the map but never shown.
                        message.put("Message", messagetext);
                        message.put("MessageDate", messagedate);

                        // adding message to message list
                        callMessageList.add(message);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Toasts need the UI thread, so the failure is posted there from the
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
                    MessageActivity.this, callMessageList,
                    R.layout.activity_message_item, new String[]{"Message", "MessageDate"},
                    new int[]{R.id.text1,
                            R.id.text2});

            // The adapter is set even when nothing was parsed, leaving an empty ListView.
            messageList.setAdapter(adapter);
        }

    }
}
