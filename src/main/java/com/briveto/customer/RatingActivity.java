/*
 * Lets the user rate the service call whose number arrives in the COMPLNO extra and is shown as
 * the title. Moving the rating bar shows a label and a set of boxes. Under five stars the boxes
 * list things to improve and submit stays disabled until one is selected; at five stars they list
 * things to praise and submit is enabled at once. Submit nests the call number, the label text and
 * the selected boxes under "rating" and, if a network is connected, starts SaveCustRating. That
 * task posts the JSON, shows the "d" reply in a toast and closes the screen whatever the result.
 */
package com.briveto.customer;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends AppCompatActivity {

    RatingBar ratingBar;
    TextView ratingValue;
    Button submitButton;
    String callNumber;
    CombineSelectionBox combineSelectionBox;
    View improveDivider;
    TextView improveHeader;
    private ProgressDialog pDialog;
    /**
     * Starts empty and takes the reply's "d" value on success; it is never reset, so when a
     * request fails the toast shows an empty string.
     */
    private String urlresult = "";
    String urlnew="";
    String urlnewmethod="/SaveCustRating";
    String jsondata = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;
        // The call number comes from the intent that started this screen; it is sent as ComplNo
        // and also used as the title.
        callNumber = getIntent().getStringExtra("COMPLNO");
        setTitle(callNumber);
        combineSelectionBox = (CombineSelectionBox)findViewById(R.id.improve_box);
        improveDivider = findViewById(R.id.improve_divider);
        improveHeader = (TextView)findViewById(R.id.improve_header);
        submitButton = (Button)findViewById(R.id.submit_button);
        addListenerOnRatingBar();
        // Under five stars, submit waits until at least one box to improve is picked
        combineSelectionBox.setCombineSelectionBoxListener(new CombineSelectionBox.CombineSelectionBoxListener() {
            @Override
            public void selectionChanged(boolean selected) {
                if ((int) ratingBar.getRating() < 5) {
                    submitButton.setEnabled(selected);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is sent as its label text rather than a number: four stars sends
                // Good.
                String ratingvalue = ratingValue.getText().toString();
                String improve = combineSelectionBox.getSelectedBoxModelsText().toString();

                jsondata = "";
                JSONObject callrating = new JSONObject();
                try
                {
                    callrating.put("ComplNo", callNumber);
                    callrating.put("Rating", ratingvalue);
                    callrating.put("Improve",improve);
                }
                catch (final JSONException e1) {
                    e1.printStackTrace();
                }
                // The fields are wrapped in an outer object, giving {"rating":{ComplNo, Rating,
                // Improve}}.
                JSONObject ratingdetails = new JSONObject();
                try
                {
                    ratingdetails.put("rating", callrating);
                } catch (JSONException e)
                {
                }
                jsondata = ratingdetails.toString();
                if (isNetworkAvailable()) {
                    new SaveCustRating().execute();
                } else {
                    Alerts.MessageBox(RatingActivity.this,"No Internet Conecton","Error");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Finds the rating bar and its label, then sets the listener that updates the label, the boxes
     * and whether submit is enabled.
     */
    public void addListenerOnRatingBar()
    {
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingValue = (TextView) findViewById(R.id.rating_text);

        //if rating value is changed, display its label and the matching selection boxes
        ratingBar.setOnRatingBarChangeListener(
                new RatingBar.OnRatingBarChangeListener()
                {
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
                    {
                        String[] ratings = {"Terrible", "Bad", "Ok", "Good", "Excellent"};
                        // 3.5 stars truncates to 3 and shows Ok; 0 stars gives -1, which fails the
                        // range check and leaves the previous label in place.
                        int ratingPosition = (int) rating - 1;
                        if (ratingPosition > -1 && ratingPosition < ratings.length) {
                            ratingValue.setText(ratings[ratingPosition]);
                        }

                        // Initialize Improve selection Box


                        combineSelectionBox.cleanSelection();
                        // Every change clears earlier box choices and shows the improvement
                        // section, so choices made under a previous rating never carry over.
                        improveDivider.setVisibility(View.VISIBLE);
                        improveHeader.setVisibility(View.VISIBLE);
                        combineSelectionBox.setVisibility(View.VISIBLE);
                        // Example: 4.5 stars truncates to 4, so the improvement list is shown and
                        // submit stays disabled until selectionChanged reports a choice.
                        if ((int)rating < 5)
                        {
                            improveHeader.setText(getString(R.string.improve_header_text));
                            combineSelectionBox.setBoxes(BoxSelectionModel.getNegativeList());
                            submitButton.setEnabled(false);
                        }
                        else
                        {
                            improveHeader.setText(getString(R.string.appreciate_header_text));
                            combineSelectionBox.setBoxes(BoxSelectionModel.getPositiveList());
                            submitButton.setEnabled(true);
                        }
                    }
                }
        );
    }

    /**
     * Posts jsondata to urlnew off the UI thread; errors are shown as toasts from the worker
     * thread through runOnUiThread.
     */
    private class SaveCustRating extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(RatingActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            final String jsonStr = sh.makeServiceCall(urlnew, jsondata);
            if (jsonStr != null) {
                try
                {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    urlresult = jsonObj.getString("d");

                }
                catch (final JSONException e) {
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
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            Toast.makeText(getApplicationContext(), urlresult , Toast.LENGTH_LONG).show();
            // The screen closes after every attempt, including failed ones, so a failed rating
            // cannot be sent again from here.
            finish();
        }
    }
    /**
     * True only when there is an active network and it reports as connected.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cManager.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnected();

    }
}
