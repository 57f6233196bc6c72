/*
 * Gives every screen test the same steps: start a ServiceStub on domain_name's port, seed or read
 * the session, build activities through their full lifecycle, follow started intents, tap adapter
 * rows and wait for conditions. The stub sits in a static field and is started only while that
 * field is null, so later tests reuse the first server and any state it holds. Replies come from
 * background work, so tests poll with waitFor, which sleeps and drains the main looper in turn.
 */
package com.briveto.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.briveto.stub.ServiceStub;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the service stand-in where domain_name points and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static ServiceStub stub;

    @Before
    public void startStub() throws Exception {
        if (stub == null) {
            // stub.data names what the stub serves; start hands back the stub, and storing it here
            // makes later tests skip this step.
            stub = new ServiceStub(System.getProperty("stub.data")).start(port());
        }
    }

    static int port() {
        // Reads the port from the same resource the app builds its URLs from, so the app and the
        // stub meet on one port.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.domain_name)).getPort();
    }

    /**
     * Writes a fixed customer into the session and marks it logged in without calling the service;
     * its mobile number and key are the ones AccountTest signs in with successfully.
     */
    static void login() {
        Customer cust = new Customer();
        cust.set_CustomerId(1001);
        cust.set_Name("Asha Patel");
        cust.set_Mobile("9876543210");
        cust.set_PasswordKey("1234");
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        session.createUserLoginSession(cust);
        session.setUserLoginSession();
    }

    /**
     * Reads the customer back from the stored session, so it shows what a screen last saved there.
     */
    static Customer customer() {
        return new UserSessionManager(RuntimeEnvironment.getApplication()).getCustomer();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // idle runs anything posted during setup before the caller reads the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen the last started intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // Builds the class named in the intent's component and passes the same intent, so the
        // screen sees its extras as if a real start had happened; the cast to T is unchecked, so a
        // wrong type fails where the caller uses the result.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static Intent next() {
        // Takes the oldest started intent not yet taken, so each call moves on by one, and null
        // means none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a home tile and opens the screen it starts. */
    static <T extends Activity> T tile(int position) throws Exception {
        // Builds a fresh home screen for each tap, then opens the screen that the tap started.
        click(start(MainActivity.class, null).findViewById(R.id.gridViewMain), position);
        return open(next());
    }

    static void click(Object list, int position) {
        ((AdapterView<?>) list).performItemClick(null, position, position);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds of wall time by failing the test with "timed out".
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Sleeping lets background threads make progress before the looper is drained again
            // for the results they posted.
            Thread.sleep(10);
            idle();
        }
    }

    /** The page the WebView of a WebViewActivity loaded. */
    static String loadedUrl(Activity page) {
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        // WebViewActivity sets its WebView as the whole content view, so it is the content frame's
        // first child.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    static AlertDialog dialog() {
        // The latest alert dialog shown anywhere in the app, or null if none has been.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void yes() {
        // Drains the looper afterwards so whatever the button's handler posted has run.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the result dialog with this title and gives its message. */
    static String awaitDialog(final String title) throws Exception {
        // Matching on the title keeps an earlier dialog from being taken for the result;
        // String.valueOf turns a null title into "null", so the check fails instead of throwing.
        waitFor(() -> dialog() != null && title.equals(String.valueOf(shadowOf(dialog()).getTitle())));
        return message();
    }
}
