/*
 * Displays the confirmation after a service request. Two templated strings are filled with the
 * request number and helpline passed in as extras, and the request number is coloured. The extras
 * replace the field defaults and become null when an extra is absent.
 */
package com.briveto.customer;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ServiceConfirmActivity extends AppCompatActivity {
    TextView tvRequestCode, tvHelpline;
    String RequestCode="16010386380001";
    String helpLine="1800 000 123";
    String SelectedProduct="";
    String SelectedService="";
    String requestcodemessage;
    String helplinemessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);
        try{
            SelectedProduct = getIntent().getStringExtra("PRODUCT");
            SelectedService = getIntent().getStringExtra("SERVICE");
            RequestCode = getIntent().getStringExtra("REQUESTNO");
            helpLine = getIntent().getStringExtra("HELPLINE");
            tvRequestCode = (TextView) findViewById(R.id.textView2);
            requestcodemessage=String.format(getString(R.string.titile_request_number),RequestCode);
            tvRequestCode.setText(requestcodemessage);
            tvHelpline = (TextView) findViewById(R.id.textView5);
            helplinemessage=String.format(getString(R.string.titile_request_confirm_line5),helpLine);
            tvHelpline.setText(helplinemessage);
        }catch (Exception ex){
            Alerts.MessageBox(ServiceConfirmActivity.this, ex.getMessage().toString(),"Error");
        }

        // The request number is coloured where it occurs in the formatted text. If the message
        // were "Ref 42", pos would be 4 and the span would cover 4 to 6.
        int pos = requestcodemessage.indexOf(RequestCode);
        // Setting the text again with BufferType.SPANNABLE makes getText return a Spannable that
        // can take the colour span.
        tvRequestCode.setText(requestcodemessage, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable)tvRequestCode.getText();
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_theme)), pos, pos + RequestCode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, NavUtils navigates up to this activity's parent within
        // the same task.
        NavUtils.navigateUpFromSameTask(this);
    }
}
