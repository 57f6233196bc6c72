/*
 * Collects a product registration for the customer held by UserSessionManager: a brand and a
 * product from two spinners, a serial number, an invoice date from a date picker and an invoice
 * photo from the camera. The register button calls sendRequest, which checks each field in turn.
 * serviceConfirm then asks the user to confirm, and on Yes it builds a JSON string by joining
 * pieces of text and starts ProductRegister if a network is connected. That task posts the body to
 * the InsertCustProductInfo endpoint on a background thread and saves the reply's "d" value in
 * urlresult, and onPostExecute shows it as the product ID. The fields jsondata and urlresult are
 * shared between the UI thread and the task, so jsondata must be complete before execute is
 * called.
 */
package com.briveto.customer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRegistrationActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener  {

    private static final String IMAGE_DIRECTORY_NAME = "Customer";
    /**
     * Request code that links the camera result back to onActivityResult; results with any other
     * code are ignored there.
     */
    private static final int PICK_FROM_CAMERA = 1888 ;
    Button product_registration_button;
    String urlnew="";
    /**
     * Appended to the domain and endpoint strings in onCreate to form urlnew, the address every
     * registration is posted to.
     */
    String urlnewmethod="/InsertCustProductInfo";
    private ProgressDialog pDialog;
    /**
     * Set to null before each request and to the reply's "d" string on success; onPostExecute
     * treats null as failure.
     */
    String urlresult;
    /**
     * Request body, rebuilt each time Yes is pressed and read by ProductRegister.doInBackground on
     * its worker thread.
     */
    private String jsondata;
    Context context;
    EditText model_serial_number;
    TextView invoice_date;
    ImageView image_invoice;
    /**
     * File URI created again on every tap on the image; onPhotoTaken and getBitmap read its path.
     */
    Uri originalUri;
    Bitmap mPictureToBeUploaded;
    protected boolean _taken;
    /**
     * Bounding box for getBitmap, set in onCreate to 710 wide by 740 high.
     */
    int maxHeight ;
    int maxWidth ;
    Spinner sp_brand,sp_product;
    UserSessionManager session;
    /**
     * Read from the session when the user confirms, then written into the JSON as a quoted string.
     */
    int CustomerId  = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_registration);
        context = getApplicationContext();
        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;
        maxHeight = 740;
        maxWidth = 710;
        sp_brand = (Spinner)findViewById(R.id.sp_brand);
        // Selecting the single brand row here puts the brand spinner at position 1, so the brand
        // check in sendRequest passes without any user action.
        setBrandData();
        sp_brand.setOnItemSelectedListener(this);
        sp_product = (Spinner)findViewById(R.id.sp_product);
        // The product spinner starts on its placeholder at position 0, which sendRequest rejects
        // until the user picks a product.
        setProductData();
        sp_product.setOnItemSelectedListener(this);
        model_serial_number = (EditText)findViewById(R.id.model_serial_number);
        invoice_date = (TextView)findViewById(R.id.invoice_date);
        product_registration_button = (Button)findViewById(R.id.product_registration_button);
        invoice_date.setOnClickListener(this);
        product_registration_button.setOnClickListener(this);
        image_invoice=(ImageView)findViewById(R.id.invoice_receipt);
        image_invoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Each tap makes a new timestamped file URI, which is null if the
                    // Pictures/Customer folder cannot be created.
                    originalUri = getOutputMediaFileUri();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app can handle the capture intent; in
                    // that case nothing happens and no message is shown.
                    if(intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, PICK_FROM_CAMERA);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Reads the camera result. For a PICK_FROM_CAMERA request that returned RESULT_OK, it takes
     * the "data" extra as a Bitmap and shows it in image_invoice, which is the view serviceConfirm
     * later encodes and uploads. A cancelled capture or any other request code leaves the view
     * unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_FROM_CAMERA)
        {
            try
            {
                // If the result intent or its extras are null, the NullPointerException is caught
                // below and only printed.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // A null photo is not set, so the image view keeps the picture it had.
                if (photo == null) {
                    Alerts.MessageBox(this,"Photo is not Comming from Camera","Message");
                } else {
                    image_invoice.setImageBitmap(photo);
                }

            }
            catch (Exception e)  {
                e.printStackTrace();
            }
        }

    }
    /**
     * Sets the taken flag, loads the file at originalUri scaled to fit the box through getBitmap,
     * clears any color filter so the picture shows as it is, then deletes the file; the bitmap
     * remains in mPictureToBeUploaded. Throws a NullPointerException if originalUri is null.
     */
    protected void onPhotoTaken() throws Exception {
        _taken = true;
        mPictureToBeUploaded = getBitmap(originalUri.getPath());
        image_invoice.clearColorFilter();
        image_invoice.setColorFilter(null);
        image_invoice.setImageBitmap(mPictureToBeUploaded);
        File outfile = new File(originalUri.getPath());
        if (outfile.exists()) {
            outfile.delete();
        }
    }
    /**
     * Loads an image file shrunk to fit maxWidth by maxHeight in three steps: a first pass reads
     * only the size, a second decodes with a whole-number sample size, and a final scale fits the
     * box exactly. Returns null if reading the file throws an IOException.
     */
    private Bitmap getBitmap(String pathOfInputImage)  {

        Bitmap scaledBitmap = null ;
        try
        {

            InputStream in = new FileInputStream(pathOfInputImage);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the size is decoded into outWidth and outHeight; no pixels are loaded, so this
            // decodeStream call returns null.
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int roughWidth = options.outWidth;
            int roughHeight = options.outHeight;
            in = new FileInputStream(pathOfInputImage);

            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // Example: a 2840x2960 photo gives max(2840/710, 2960/740) = max(4, 4) = 4, so it
            // decodes at 710x740. Integer division gives 0 for a photo smaller than the box, and
            // the decoder treats that as 1.
            sampleOptions.inSampleSize = Math.max(roughWidth / maxWidth, roughHeight / maxHeight);

            final Bitmap betterBitmap = BitmapFactory.decodeStream(in, null, sampleOptions);
            in.close();
            final Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio, so the x and y scale are equal; the
            // result fills the box on one side only.
            matrix.setRectToRect(new RectF(0, 0, betterBitmap.getWidth(), betterBitmap.getHeight()), new RectF(0, 0, maxWidth, maxHeight), Matrix.ScaleToFit.CENTER);
            final float[] f = new float[9];
            matrix.getValues(f);
            // Example: a decoded 1000x740 bitmap fits 710x740 with scale min(0.71, 1.0) = 0.71,
            // which gives 710x525 after the cast truncates; a smaller bitmap is scaled up the same
            // way.
            scaledBitmap = Bitmap.createScaledBitmap(betterBitmap, (int) (betterBitmap.getWidth() * f[Matrix.MSCALE_X]), (int) (betterBitmap.getHeight() * f[Matrix.MSCALE_Y]), false);


        } catch (IOException e) {
            // Only IOException is caught here, and the method then returns null.
            Log.e("Image", e.getMessage(), e);
        }

        return scaledBitmap;
    }

    @Override
    public void onClick(View v) {
        if (v == invoice_date)
        {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH); // Calendar months are 0 based, so add 1 when displaying
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Display Selected date in TextView
                    invoice_date.setText(year + "-" + Alerts.pad(monthOfYear + 1)+ "-" + Alerts.pad(dayOfMonth));

                }
            }, mYear, mMonth, mDay);
            // Dates after today are blocked, and the picker opens on today's date.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            dpd.show();
        }
        else if(v == product_registration_button){
            sendRequest();
        }
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure, moving focus to that
     * field and showing a message. Position 0 of each spinner is the placeholder, so a position of
     * 0, or -1 when nothing is selected, counts as no choice. The confirmation dialog opens only
     * after all four checks pass.
     */
    private void sendRequest()
    {
        if (sp_brand.getSelectedItemPosition() <= 0)
        {
            sp_brand.requestFocus();
            Alerts.MessageBox(this,"Please Select Brand","Message");
        }
        else if (sp_product.getSelectedItemPosition() <= 0)
        {
            sp_product.requestFocus();
            Alerts.MessageBox(this,"Please Select Product","Message");
        }
        else if (model_serial_number.getText().toString().length() <=0)
        {
            model_serial_number.requestFocus();
            Alerts.MessageBox(this,"Enter Product Serial Number","Message");
        }
        else if (invoice_date.getText().toString().length() <= 0)
        {
            invoice_date.requestFocus();
            Alerts.MessageBox(this,"Enter Invoice Date","Message");
        }
        else {
            serviceConfirm("Register Product");
        }

    }
    /**
     * Shows a message dialog whose OK button cancels the dialog and closes this screen.
     */
    private void confirm(String Message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Message")
                .setMessage(Message)

                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        finish();
                    }
                })
                .show();
    }
       /**
        * Turns the file from getOutputMediaFile into a file: URI, or returns null if no file could
        * be made.
        */
       public Uri getOutputMediaFileUri() {
        File mediaFile = getOutputMediaFile();
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }
    /**
     * Builds a timestamped JPEG path under Pictures/Customer on external storage. Returns null
     * when the folder cannot be created; the camera still opens, as it returns its photo in the
     * result.
     */
    private static File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        File mediaFile = null;
        if (! mediaStorageDir.exists()) {
            if (! mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create directory");
                return null;
            }
        }

        // The timestamp has one-second precision, so two taps within the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");

        return mediaFile;
    }
    /**
     * Fills the brand spinner with a placeholder at position 0 and one brand, then selects that
     * brand.
     */
    private void setBrandData(){
        ArrayList<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("", "Select Brand"));
        list.add(new KeyValue("BRIVETO", "BRIVETO"));
        ArrayAdapter<KeyValue> dataAdapter = new ArrayAdapter<KeyValue>(this,android.R.layout.simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_brand.setAdapter(dataAdapter);
        // getPosition depends on KeyValue equality; without a matching equals, the lookup gives -1
        // instead of the BRIVETO row.
        int pos = dataAdapter.getPosition(new KeyValue("BRIVETO", "BRIVETO"));
        sp_brand.setSelection(pos);
    }
    /**
     * Position 0 is a placeholder that sendRequest rejects; the getKey value of the chosen item
     * becomes ProductCode in the request.
     */
    private void setProductData(){
        ArrayList<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("", "Select Product"));
        list.add(new KeyValue("AC", "Airconditioner"));
        list.add(new KeyValue("WM", "Washing Machine"));
        list.add(new KeyValue("MO", "Mircowave Ovan"));
        list.add(new KeyValue("LT", "LCD/LED TV"));
        ArrayAdapter<KeyValue> dataAdapter = new ArrayAdapter<KeyValue>(this,android.R.layout.simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_product.setAdapter(dataAdapter);
    }
    /**
     * Both spinners share this listener, and the parent's ID decides which spinner's item is shown
     * in a toast. Spinners also call it for selections made in code and on first layout.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.sp_brand:
                Toast.makeText(this, sp_brand.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                break;

            case R.id.sp_product:
                Toast.makeText(this, sp_product.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    public void onNothingSelected(AdapterView<?> parentView) {

    }
    /**
     * Asks the user to confirm. Yes builds the request and starts the upload; No only closes the
     * dialog.
     */
    private void serviceConfirm(String message)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog
                .setTitle("Are your Sure?")
                .setMessage(message)

                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog,int id) {
                        String CustomerIdValue,ProductCode,ModelSerialNo,InvoiceImage,DOP,ModelId;
                        jsondata = "";
                        session = new UserSessionManager(getApplicationContext());
                        // A new session object is created on every Yes; getCustomer must return a
                        // customer, or the call below throws.
                        CustomerId = session.getCustomer().get_CustomerId();

                        // The view holds a bitmap drawable: the layout's placeholder until the
                        // camera gives a photo.
                        BitmapDrawable drawablePhoto =
                                (BitmapDrawable)image_invoice.getDrawable();

                        Bitmap bitmapPhoto = drawablePhoto.getBitmap();

                        ByteArrayOutputStream byteArrayOutputStreamPhoto = new ByteArrayOutputStream();

                        // PNG is lossless, so the quality value of 100 has no effect; the bytes
                        // are Base64 encoded with NO_WRAP so the result has no line breaks and
                        // fits in one JSON string.
                        bitmapPhoto.compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                byteArrayOutputStreamPhoto);
                        String imageInvoice = Base64.encodeToString(
                                byteArrayOutputStreamPhoto.toByteArray(),
                                Base64.NO_WRAP);
                        // Each piece carries its own closing quote and comma, and the template
                        // below adds the opening quote and key; DOP comes last and so ends with
                        // only a quote.
                        ProductCode = ((KeyValue)sp_product.getSelectedItem()).getKey() + "\",";
                        // ModelId is the fixed text 3333 in every request.
                        ModelId = "3333" + "\",";
                        ModelSerialNo = RegistrationActivity.escapeJson(model_serial_number.getText().toString().toUpperCase(Locale.getDefault())) + "\",";
                        InvoiceImage = imageInvoice + "\",";
                        DOP = invoice_date.getText().toString().toUpperCase(Locale.getDefault()) + "\"";
                        CustomerIdValue = CustomerId + "\",";
                        // Example: with CustomerId 12 and product AC, the body begins
                        // {"objProduct":{"CustomerId":"12","ProductCode":"AC","ModelId":"3333",
                        // and ends with the DOP value followed by "}}.
                        jsondata = "{\"objProduct\":{"+
                                "\"CustomerId\":\""+CustomerIdValue+
                                "\"ProductCode\":\""+ProductCode+
                                "\"ModelId\":\""+ModelId+
                                "\"ModelSerialNo\":\""+ModelSerialNo+
                                "\"InvoiceImage\":\""+InvoiceImage+
                                "\"DOP\":\""+DOP+
                                "}}";

                        // jsondata is fully built at this point, before the task reads it on its
                        // background thread.
                        if (isNetworkAvailable()) {
                            new ProductRegister().execute();
                        } else {
                            Alerts.MessageBox(ProductRegistrationActivity.this,"No Internet Conecton","Error");
                        }
                    }

                })

                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();

                    }
                }).show();

    }
    /**
     * Posts jsondata to urlnew off the UI thread. When the call returns nothing or the reply
     * cannot be parsed, it shows a toast through runOnUiThread and leaves urlresult null, and
     * onPostExecute uses that null to skip the product ID dialog.
     */
    private class ProductRegister extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(ProductRegistrationActivity.this);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the form is blocked until the request finishes.
            pDialog.setCancelable(false);
            pDialog.show();
            // Cleared so that a result from an earlier run cannot look like success.
            urlresult = null;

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
                    // The service wraps its result in a "d" field; urlresult stays null if
                    // parsing fails.
                    urlresult = jsonObj.getString("d");

                }
                catch (final JSONException e) {
                    // Toasts must be shown on the UI thread, so errors from this worker thread are
                    // posted there.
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
            // On failure the toast from doInBackground has been shown and the form stays open.
            if (urlresult == null)
                return;
            try {

                // OK moves to MainActivity and closes this screen.
                new AlertDialog.Builder(ProductRegistrationActivity.this)
                        .setTitle("Thanks")
                        .setMessage("Product ID :" + urlresult)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                    // Uses the application context saved in onCreate to start
                                    // MainActivity.
                                    Intent i = new Intent(context, MainActivity.class);
                                    startActivity(i);
                                    finish();


                            }
                        }).create().show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * True when the active network is connected.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cManager.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnected();

    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing, so its window is not leaked if the
        // activity is destroyed during a request.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }
}
