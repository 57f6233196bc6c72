/*
 * Offers two static helpers: one shows a titled message with a single OK button, the other pads a
 * number to two digits.
 */
package com.briveto.customer;

import android.app.AlertDialog;
import android.content.Context;

public class Alerts {

    public static void MessageBox(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static String pad(int value) {
        // pad(7) gives "07" and pad(12) gives "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
