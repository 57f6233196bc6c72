/*
 * Registers a service call for one product: the product name arrives in the "PRODUCT" intent
 * extra, the user picks a service type from a list, may take a photo, types remarks and confirms.
 * On confirmation the photo shown on screen is PNG-encoded, Base64-encoded and placed with the
 * customer id, product, service and remarks into a hand-built JSON body. CallRegister posts that
 * body to the InsertCallReg endpoint on a worker thread and shows the returned call id. The
 * confirm button stays hidden until a list row sets SelectedService, so the request always carries
 * a chosen service. A video capture path saves a recording, shows its thumbnail and then deletes
 * the file.
 */
package com.briveto.customer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsActivity extends AppCompatActivity {

    Uri originalUri;
    Uri originalUriVideo;
    ImageView image_service;
    ImageView image_video;
    TextView tvselectedProduct;
    TextView tvremarks;
    int intSelectedService;
    /**
     * Set from the "PRODUCT" intent extra in onCreate; used as the screen title, in the
     * confirmation text and as ProductCode in the request.
     */
    String SelectedProduct = "";
    /**
     * Empty until a list row is tapped; ListItemClickListener fills it from ServiceText and it is
     * sent as StandardProblem.
     */
    String SelectedService = "";
    String serviceConfirmMessage = "";
    ListView listView;
    Button btnConfirm;
    UserSessionManager session;

    String urlnew = "";
    /**
     * Appended to the domain and endpoint strings in onCreate to form urlnew.
     */
    String urlnewmethod = "/InsertCallReg";
    /**
     * Holds the "d" value of the server reply; null means the call failed, and onPostExecute then
     * shows no result dialog.
     */
    private String urlresult = "";
    private String jsondata = "";
    /**
     * Request codes that let onActivityResult tell a photo result from a video result.
     */
    private static final int PICK_FROM_CAMERA_SERVICE = 1900;
    private static final int PICK_FROM_VIDEO_SERVICE = 1910;


    private static final String IMAGE_DIRECTORY_NAME = "Customer";
    private static final String VIDEO_DIRECTORY_NAME = "CustomerVideo";
    int CustomerId = 0;
    private ProgressDialog pDialog;
    protected  boolean _taken;
    Context context;

    Bitmap mPictureToBeUploaded;
    Bitmap mVideoToBeUploaded;
    int maxHeight;
    int maxWidth;

    /**
     * Row position in the list indexes both this array and ServiceIcon, so the two must keep the
     * same length and order.
     */
    String[] ServiceText = {"Repair","Maintenance","Installation","Demo","Callback"};
    int[] ServiceIcon =  {R.mipmap.ic_launcher_repair,R.mipmap.ic_launcher_maintenance,R.mipmap.ic_launcher_installation,R.mipmap.ic_launcher_demo,R.mipmap.ic_launcher_call};
    String remarks = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // Full request URL, built once here and read later by CallRegister on its worker thread.
        urlnew = getString(R.string.domain_name) + getString(R.string.endpoint) + urlnewmethod;
        setContentView(R.layout.activity_service_details);
        SelectedProduct = getIntent().getStringExtra("PRODUCT");
        setTitle(SelectedProduct);

        btnConfirm = (Button)findViewById(R.id.confirm_button);
        // Kept hidden so no request can be built before a service type has been picked.
        btnConfirm.setVisibility(View.INVISIBLE);

        // Target box for getBitmap; a decoded photo is scaled to fit within 710 x 740 pixels.
        maxHeight =740;
        maxWidth = 710;

        tvremarks = (TextView)findViewById(R.id.remarks);

        List<HashMap<String,String>> aServiceNavigation = new  ArrayList<HashMap<String,String>>();

        // ServiceText and ServiceIcon are indexed in parallel.
        for(int i=0;i<ServiceText.length;i++){

            HashMap<String, String> hmNavigation = new HashMap<String, String>();
            hmNavigation.put("textViewName", ServiceText[i]);
            // The icon id is stored as a string; SimpleAdapter parses a numeric string bound to an
            // ImageView as a drawable resource id.
            hmNavigation.put("imageViewIcon", Integer.toString(ServiceIcon[i]));

            aServiceNavigation.add(hmNavigation);
        }
        String[] fromNavigation = {"imageViewIcon", "textViewName"};
        SimpleAdapter adapterServiceNavigation = new SimpleAdapter(this.getBaseContext(), aServiceNavigation, R.layout.list_row_32_navigation, fromNavigation, new int[] {R.id.imageViewIcon, R.id.textViewName});

        listView = (ListView) findViewById(R.id.listViewServiceDetails);
        listView.setAdapter(adapterServiceNavigation);

        listView.setOnItemClickListener(new ListItemClickListener());

        image_service = (ImageView)findViewById(R.id.service_image) ;
        image_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The capture intent gets no EXTRA_OUTPUT, so the camera returns a small
                    // bitmap in the result's "data" extra; originalUri is only kept in the field.
                    originalUri = getOutputMediaFileUri();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an app that can handle the intent, the tap does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, PICK_FROM_CAMERA_SERVICE);
                    }
                }catch(Exception ex){

                    ex.printStackTrace();
                }
            }
        });



        image_video = (ImageView)findViewById(R.id.service_video) ;
        image_video.setVisibility(View.INVISIBLE);
        image_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    originalUriVideo = getOutputMediaFileUriVideo();
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                    // EXTRA_OUTPUT makes the recorder write to this file, which onVideoTaken later
                    // reads by path.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUriVideo);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, PICK_FROM_VIDEO_SERVICE);
                    }
                }catch(Exception ex){

                    ex.printStackTrace();
                }
            }
        });


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The session is read at confirm time, so CustomerId holds the logged-in customer
                // before serviceConfirm builds the request.
                session = new UserSessionManager(getApplicationContext());
                CustomerId = session.getCustomer().get_CustomerId();
                // The format arguments are service, product, customer id, in that order, matching
                // the placeholders of message_for_service.
                serviceConfirmMessage = String.format(getString(R.string.message_for_service), SelectedService, SelectedProduct, CustomerId);
                serviceConfirm(serviceConfirmMessage);
            }
        });
    }

    /**
     * Shows data for a yes/no check; only "Yes" builds jsondata and starts the upload.
     */
    private void serviceConfirm(String data){

        new AlertDialog.Builder(this)
                .setTitle("Are your Sure?")
                .setMessage(data)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //Upload
                        jsondata = "";

                        // Remarks are read when "Yes" is pressed, so edits made while the dialog
                        // was open are included.
                        remarks = tvremarks.getText().toString();

                        //get image from camera
                        BitmapDrawable drawablePhoto = (BitmapDrawable) image_service.getDrawable();
                        Bitmap bitmapPhoto = drawablePhoto.getBitmap();
                        ByteArrayOutputStream byteArrayOutputStreamPhoto = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect on its
                        // output.
                        bitmapPhoto.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStreamPhoto);
                        byte[] byteArrayPhoto = byteArrayOutputStreamPhoto.toByteArray();
                        // NO_WRAP keeps the Base64 text on one line, since a raw line break would
                        // end the JSON string value.
                        String imageService = Base64.encodeToString(byteArrayPhoto, Base64.NO_WRAP);


                        // Each piece carries the closing quote (and comma) of its own value, so
                        // the concatenation below only adds the opening quote and key of the next
                        // one.
                        String _CustomerId = CustomerId + "\",";
                        String _ProductCode = RegistrationActivity.escapeJson(SelectedProduct) + "\",";
                        String _StandardProblem = SelectedService + "\",";
                        String _ServiceImage = imageService + "\",";
                        // escape the free-text remarks so quotes or line breaks keep the JSON valid
                        String quotedRemarks = JSONObject.quote(remarks);
                        // Strips the outer quotes that JSONObject.quote adds and keeps its
                        // escapes; remarks say "hi" become say \"hi\" followed by the closing
                        // quote.
                        String _Remarks = quotedRemarks.substring(1, quotedRemarks.length() - 1) + "\"";


                        // For customer 42 the body reads
                        // {"callreg":{"CustomerId":"42","ProductCode":"...","ModelSerialNo":"0","StandardProblem":"Repair","ServiceImage":"...","Remarks":"..."}},
                        // with every value sent as a string.
                        jsondata = "{\"callreg\":{\"CustomerId\":\"" + _CustomerId + "\"ProductCode\":\"" + _ProductCode + "\"ModelSerialNo\":\"0\",\"StandardProblem\":\"" + _StandardProblem + "\"ServiceImage\":\"" + _ServiceImage + "\"Remarks\":\"" + _Remarks + "}}";


                        // With no connection no task starts and the form stays as it was.
                        if (isNetworkAvailable()) {
                            new CallRegister().execute();
                        } else {
                            Alerts.MessageBox(ServiceDetailsActivity.this, "No Internet Conecton", "Error");
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network counts as available when the active network is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog still showing from outliving the activity window.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Sends jsondata to urlnew off the UI thread; onPreExecute and onPostExecute run on the UI
     * thread around the blocking call.
     */
    private class CallRegister extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(ServiceDetailsActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Clears a result from any earlier run so onPostExecute reacts only to this request.
            urlresult = null;

        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlnew,jsondata);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The call id is read from the "d" field of the reply object.
                    urlresult = jsonObj.getString("d");

                } catch (final JSONException e) {
                    // doInBackground runs on a worker thread, so the toast is posted to the UI
                    // thread.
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
            // On failure the toast from doInBackground has been shown and the form stays open.
            if (urlresult == null)
                return;

            try {

                new AlertDialog.Builder(ServiceDetailsActivity.this)
                        .setTitle("Thanks")
                        .setMessage("Call ID :" + urlresult)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Goes to MainActivity and finishes this screen, so Back does not
                                // return to the submitted form.
                                Intent i = new Intent(context, MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        })
                        .create().show();


            }catch(Exception ex){
                Toast.makeText(getApplicationContext(),
                        ex.getMessage().toString(),
                        Toast.LENGTH_LONG)
                        .show();
            }

        }

    }



    /**
     * Passes on null when getOutputMediaFile cannot create its directory.
     */
    public Uri getOutputMediaFileUri() {
        File mediaFile = getOutputMediaFile();
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    public Uri getOutputMediaFileUriVideo() {
        return Uri.fromFile(getOutputMediaFileVideo());
    }
    /**
     * Returns null when the directory cannot be created; the photo still comes back in the
     * camera's result.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create  directory");
                return null;
            }
        }

        // Names use second precision, so two captures in the same second map to the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        String mImageName = "IMG_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    private static File getOutputMediaFileVideo() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                VIDEO_DIRECTORY_NAME);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(VIDEO_DIRECTORY_NAME, "Oops! Failed create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        String mImageName = "VD_" + timeStamp + ".mp4";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);

        return mediaFile;
    }


    /**
     * Only RESULT_OK is handled; a cancelled capture leaves the current image and fields as they
     * were.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        if(resultCode==RESULT_OK){
            if (requestCode==PICK_FROM_CAMERA_SERVICE){
                try{
                    // The photo comes from the "data" extra because the capture intent set no
                    // output file.
                    Bitmap imageBitmap= (Bitmap) data.getExtras().get("data");

                    if(imageBitmap==null){
                        Alerts.MessageBox(this,"Photo is not Comming from Camera","Message");
                    }else{
                        image_service.setImageBitmap(imageBitmap);
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(this, ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }else if (requestCode==PICK_FROM_VIDEO_SERVICE){
                try{

                    onVideoTaken();

                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(this, ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Decodes the file at originalUri scaled by getBitmap, shows it without any colour filter and
     * deletes the file so only the in-memory bitmap remains.
     */
    protected void onPhotoTaken() throws Exception {
        _taken = true;
        mPictureToBeUploaded = getBitmap(originalUri.getPath());
        image_service.clearColorFilter();
        image_service.setColorFilter(null);
        image_service.setImageBitmap(mPictureToBeUploaded);
        File existingFile = new File(originalUri.getPath());
        if(existingFile.exists()){
            existingFile.delete();
        }

    }

    protected void onVideoTaken() throws Exception {
        _taken = true;
        // MINI_KIND asks for a small thumbnail; the video file is deleted right after, so only
        // this bitmap is kept.
        mVideoToBeUploaded = ThumbnailUtils.createVideoThumbnail(originalUriVideo.getPath(),MediaStore.Video.Thumbnails.MINI_KIND);
        image_video.setImageBitmap(mVideoToBeUploaded);
        File existingFile = new File(originalUriVideo.getPath());
        if(existingFile.exists()){
            existingFile.delete();
        }

    }

    /**
     * Decodes in two passes: first bounds only to learn the size, then a subsampled decode, then
     * an exact scale to fit maxWidth by maxHeight; returns null on an IOException.
     */
    private Bitmap getBitmap(String pathOfInputImage) {

        Bitmap resizedBitmap = null;
        try {
            InputStream in = new FileInputStream(pathOfInputImage);

            // decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int inWidth = options.outWidth;
            int inHeight = options.outHeight;

            in = new FileInputStream(pathOfInputImage);

            // decode image as per our requirement.
            options = new BitmapFactory.Options();
            // calculate the scale according to the scale we want
            options.inSampleSize = Math.max(inWidth / maxWidth, inHeight / maxHeight);
            Bitmap roughBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

            // calculate the exact scale to be used to scale the image to
            // perfection
            Matrix scaleMatrix = new Matrix();
            // CENTER fitting uses the smaller of the two axis ratios: for 750 x 500 that is
            // min(710/750, 740/500) = 0.9467, so the result is 710 x 473.
            scaleMatrix.setRectToRect(new RectF( 0, 0, roughBitmap.getWidth(), roughBitmap.getHeight()), new RectF(0,0, maxWidth, maxHeight), Matrix.ScaleToFit.CENTER);
            float[] matrixValues = new float[9];
            scaleMatrix.getValues(matrixValues);

            // get the scale
            float scale = matrixValues[Matrix.MSCALE_X];
            // scale the image using the int() of the scale calculated above
            resizedBitmap = Bitmap.createScaledBitmap(roughBitmap, (int) (roughBitmap.getWidth() * scale), (int) (roughBitmap.getHeight() * scale),false);
        } catch (IOException ex) {
            Log.e("Image",ex.getMessage(),ex);
        }
        return resizedBitmap;
    }

    /**
     * Reveals the confirm button and records the tapped service; a later tap replaces the earlier
     * choice.
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            btnConfirm.setVisibility(View.VISIBLE);
            intSelectedService = position;
            // Row positions match ServiceText indices because the adapter rows were built from
            // that array in order.
            SelectedService = ServiceText[position];
            Toast.makeText(context, "Please press confirm button ",
                    Toast.LENGTH_LONG).show();

        }
    }
}
