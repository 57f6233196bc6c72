/*
 * Sends one blocking request per call, so Android callers run it off the main thread. Each call
 * opens its own connection, and the finally block disconnects it on every path, whether a body or
 * null comes back.
 */
package com.briveto.customer;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to the web service and returns the reply body, or null on any failure.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    public String makeServiceCall(String reqUrl, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Waits up to 15 seconds to connect and 30 seconds for each read; a timeout throws and
            // ends in the catch with null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // A null json throws here and is caught like any other failure, so it also gives null.
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as failure, and the
            // error body is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + conn.getResponseCode() + " from " + reqUrl);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, then decodes the whole body as UTF-8 in
            // one go, so multi-byte characters split across chunks stay intact.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
