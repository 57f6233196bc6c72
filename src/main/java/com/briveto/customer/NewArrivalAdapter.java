/*
 * Binds NewArrival items to rows of a layout chosen by the caller, which must contain the
 * arrival_model, arrival_description and arrival_price text views.
 */
package com.briveto.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of new arrivals: model name, description and price.
 */
public class NewArrivalAdapter extends ArrayAdapter<NewArrival> {
    int layout;

    public NewArrivalAdapter(Context context, int layout, ArrayList<NewArrival> arrivals) {
        super(context, layout, arrivals);
        // Kept because getView inflates the layout itself instead of relying on ArrayAdapter's
        // default binding.
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates only otherwise; passing
        // false lets the list attach the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // All three fields are set on every call, so a recycled row never keeps text from an
        // earlier item.
        NewArrival arrival = getItem(position);
        ((TextView) row.findViewById(R.id.arrival_model)).setText(arrival.getModelName());
        ((TextView) row.findViewById(R.id.arrival_description)).setText(arrival.getModelDescription());
        ((TextView) row.findViewById(R.id.arrival_price)).setText(arrival.getPrice());
        return row;
    }
}
