package com.briveto.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the page in the LOAD_URL extra, titled by TITLE; a name without a scheme is an asset page.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LOAD_URL must be present; a missing extra throws below.
        setTitle(getIntent().getStringExtra("TITLE"));
        String url = getIntent().getStringExtra("LOAD_URL");
        if (!url.contains(":")) {
            url = "file:///android_asset/" + url + ".html";
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
