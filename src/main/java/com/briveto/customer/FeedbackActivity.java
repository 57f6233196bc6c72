/*
 * Declares a screen that adds nothing to its AppCompat base.
 */
package com.briveto.customer;

import android.support.v7.app.AppCompatActivity;

public class FeedbackActivity extends AppCompatActivity {
}
