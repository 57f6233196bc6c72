/*
 * Collects a trade-in request for a product and shows it back to the user as a summary. The
 * category spinner's listener refills the product spinner whenever the category changes. Tapping
 * the invoice date opens a month picker that writes a year-month string into the text view.
 * Tapping send checks the fields in a fixed order, and only a full pass builds the summary for the
 * confirmation dialog.
 */
package com.briveto.customer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class TradeActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;

    Button send_button;

    TextView invoice_date;
    Spinner sp_category,sp_product,sp_productcondition;
    EditText brand_name,model_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);

        context = getApplicationContext();

        // The id is looked up by name at run time; zero means the platform has no such id, so
        // nothing is hidden.
        int day_id = getResources().getIdentifier("android:id/day", null, null);
        if (day_id != 0) {
            View v = findViewById(day_id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        brand_name = (EditText)findViewById(R.id.brand_name);
        model_name = (EditText)findViewById(R.id.model_name);
        sp_product = (Spinner) findViewById(R.id.sp_product);
        sp_category = (Spinner)findViewById(R.id.sp_category);
        sp_productcondition = (Spinner)findViewById(R.id.sp_productcondition);
        invoice_date = (TextView)findViewById(R.id.invoice_date);
        invoice_date.setOnClickListener(this);

        send_button = (Button)findViewById(R.id.send_button);
        send_button.setOnClickListener(this);

        // Position 0 of this array is treated as "nothing chosen", because sendRequest rejects any
        // position of 0 or below.
        String[] trade_product_list = getResources().getStringArray(R.array.trade_product_list);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,trade_product_list);
        sp_category.setAdapter(dataAdapter);
        sp_category.setOnItemSelectedListener(new CustomOnItemSelectedListener());
    }

    @Override
    public void onClick(View v) {
        if (v == invoice_date) {
            Toast.makeText(context,"Testing",Toast.LENGTH_LONG).show();
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            // The picker opens on today's date and returns a zero-based month. Picking March gives
            // month 2, so pad receives 3, and the text becomes the year, a dash, and pad(3).
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    invoice_date.setText(year + "-" + Alerts.pad(month + 1));
                }
            }, mYear, mMonth, mDay);
            // Capping the picker at the current time keeps future months out of reach.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            // Only year and month are picked, so the day field is hidden
            View dayView = dpd.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }
            dpd.show();
        } else if (v == send_button) {
            sendRequest();
        }

    }

    private void sendRequest() {
        // Checks stop at the first failure, focus that field and show one message, so the user
        // fixes one field per tap. For a spinner, a position of 0 or below fails. That covers the
        // placeholder at 0 and also the -1 an AdapterView reports when its adapter is empty.
        if (brand_name.getText().toString().length() <= 0) {
            brand_name.requestFocus();
            Alerts.MessageBox(TradeActivity.this, "Enter Brand Name","Brand Name is Empty");
        } else if (sp_category.getSelectedItemPosition() <= 0) {
            sp_category.requestFocus();
            Alerts.MessageBox(TradeActivity.this, "Selected Product Category","Message");
        } else if (sp_product.getSelectedItemPosition() <= 0) {
            sp_product.requestFocus();
            Alerts.MessageBox(TradeActivity.this, "Selected Product Name","Message");
        } else if (sp_productcondition.getSelectedItemPosition() <= 0) {
            sp_productcondition.requestFocus();
            Alerts.MessageBox(TradeActivity.this, "Selected Product Condition","Message");
        } else if (model_name.getText().toString().length() <= 0) {
            model_name.requestFocus();
            Alerts.MessageBox(TradeActivity.this, "Enter Model Name","Message");
        } else if (invoice_date.getText().toString().length() <= 0) {
            invoice_date.requestFocus();
            Alerts.MessageBox(TradeActivity.this, "Enter Invoice Date","Message");
        } else {
            // Each value goes on its own line. Typed text is upper-cased in the default locale,
            // while spinner items are used as shown.
            String Message="";
            Message = Message + brand_name.getText().toString().toUpperCase(Locale.getDefault()) + "\n";
            Message = Message + sp_category.getSelectedItem().toString() + "\n";
            Message = Message + sp_product.getSelectedItem().toString() + "\n";
            Message = Message + sp_productcondition.getSelectedItem().toString() + "\n";
            Message = Message + model_name.getText().toString().toUpperCase(Locale.getDefault()) + "\n";
            Message = Message + invoice_date.getText().toString().toUpperCase(Locale.getDefault()) + "\n";
            confirm(Message);
        }
    }

    /**
     * The summary is only displayed. OK closes the dialog and finishes the activity.
     */
    private void confirm(String Message) {
        new AlertDialog.Builder(this)
                .setTitle("Message")
                .setMessage(Message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                }).show();
    }

    /**
     * Positions 0 to 2 each load a fixed array. Any higher position leaves the array empty, which
     * gives the product spinner no items, and sendRequest then blocks on its position check. The
     * product spinner gets a new adapter on every selection, so the chosen product resets each
     * time the category changes.
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
            String[] categoryName = new String[]{};
            if (pos == 0) {
                categoryName = getResources().getStringArray(R.array.product_name_empty);
            } else if (pos == 1) {
                categoryName = getResources().getStringArray(R.array.product_name_air_conditioner);
            } else if (pos == 2) {
                categoryName = getResources().getStringArray(R.array.product_name_led);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TradeActivity.this,android.R.layout.simple_spinner_dropdown_item, categoryName);
            sp_product.setAdapter(dataAdapter);
        }
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
}
