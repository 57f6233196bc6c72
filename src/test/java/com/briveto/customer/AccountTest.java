/*
 * Exercises sign-in, registration and profile editing through the real screens, against the stub
 * that AppHarness starts. Helpers fill forms by view id. Because the requests run on background
 * tasks, each test then waits for a visible outcome: the activity finishing, a toast text or a
 * titled dialog. Success is checked in the stored session and, for the profile, also by a fresh
 * login call to the service.
 */
package com.briveto.customer;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppHarness {

    /**
     * A wrong id, or a view that is not an EditText, fails at the cast.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills every field with a valid value so a test can break just one: the key and its
     * confirmation match, and the pincode has six digits.
     */
    static void fillRegistration(Activity screen, String mobile) {
        type(screen, R.id.user_name, "Vijay Rao");
        type(screen, R.id.user_address, "4 Lake View");
        type(screen, R.id.user_pincode, "110005");
        type(screen, R.id.user_landmark, "Metro gate 2");
        type(screen, R.id.user_mobile, mobile);
        type(screen, R.id.user_alternate_mobile, "9000000002");
        type(screen, R.id.user_email, "vijay@example.com");
        type(screen, R.id.user_password_key, "4321");
        type(screen, R.id.user_password_keyconfirm, "4321");
    }

    /** Types mobile and key into the login screen reached from a home tile, and signs in. */
    static LoginActivity signIn(String key) throws Exception {
        // Nobody is logged in here, and tile 0 then leads to the login screen, as HomeTest checks.
        LoginActivity screen = tile(0);
        type(screen, R.id.etmobile_number, "9876543210");
        type(screen, R.id.etpassword_key, key);
        screen.findViewById(R.id.signin_button).performClick();
        return screen;
    }

    @Test
    public void seededCustomerLogsInFromATile() throws Exception {
        final LoginActivity screen = signIn("1234");
        // The login screen finishing is the sign of success; waitFor keeps draining the looper
        // until the background request has answered.
        waitFor(screen::isFinishing);
        assertTrue(new UserSessionManager(screen).isUserLoggedIn());
        // The session must now carry the id the stub holds for this mobile number and key.
        assertEquals(1001, customer().get_CustomerId());
    }

    @Test
    public void wrongKeyIsRefused() throws Exception {
        final LoginActivity screen = signIn("9999");
        // A refused key shows this toast, and the screen stays open with the session still empty.
        waitFor(() -> "Please Check login details".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(new UserSessionManager(screen).isUserLoggedIn());
    }

    @Test
    public void newCustomerRegistersAndTermsOpen() throws Exception {
        RegistrationActivity screen = start(RegistrationActivity.class, null);
        fillRegistration(screen, "9000000001");
        ((CheckBox) screen.findViewById(R.id.user_accept_terms_conditions)).setChecked(true);
        // Checking the box starts a WebViewActivity with the bare name tandc; it has no colon, so
        // WebViewActivity loads it from the app's assets as tandc.html.
        assertEquals("file:///android_asset/tandc.html", loadedUrl(open(next())));
        screen.findViewById(R.id.newregistration_button).performClick();
        // The Thanks message is "Customer ID :" followed by the new id; removing the prefix leaves
        // the number compared with the session.
        String id = awaitDialog("Thanks").replace("Customer ID :", "");
        assertEquals(Integer.parseInt(id), customer().get_CustomerId());
        assertTrue(new UserSessionManager(screen).isUserLoggedIn());
    }

    @Test
    public void registrationAndProfileStopAtTheFirstBadField() {
        RegistrationActivity screen = start(RegistrationActivity.class, null);
        Button register = (Button) screen.findViewById(R.id.newregistration_button);
        fillRegistration(screen, "9000000003");
        // A name made only of a space must still be refused with Enter Name.
        type(screen, R.id.user_name, " ");
        register.performClick();
        assertEquals("Enter Name", message());
        // Refilled before each case so only one field is bad. The terms box stays unchecked
        // throughout, so the last case, with every field valid, shows that the terms check comes
        // after the field checks.
        fillRegistration(screen, "9000000003");
        // Four digits instead of six.
        type(screen, R.id.user_pincode, "1100");
        register.performClick();
        assertEquals("Enter 6 Digit Pincode", message());
        fillRegistration(screen, "9000000003");
        type(screen, R.id.user_password_keyconfirm, "4322");
        register.performClick();
        assertEquals("Enter Confirm Key Same as Key", message());
        fillRegistration(screen, "9000000003");
        register.performClick();
        assertEquals("Please Agree on Terms and Condition", message());

        // The profile screen needs a logged-in session; clearing only the address must stop it
        // with Enter Address.
        login();
        UserProfileActivity profile = start(UserProfileActivity.class, null);
        type(profile, R.id.user_address, "");
        profile.findViewById(R.id.newregistration_button).performClick();
        assertEquals("Enter Address", message());
    }

    @Test
    public void profileUpdateReachesTheServiceAndSession() throws Exception {
        login();
        UserProfileActivity screen = start(UserProfileActivity.class, null);
        // The mobile number and key are set back to the logged-in customer's values, so the login
        // call made below still matches.
        fillRegistration(screen, "9876543210");
        type(screen, R.id.user_password_key, "1234");
        type(screen, R.id.user_password_keyconfirm, "1234");
        screen.findViewById(R.id.newregistration_button).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Vijay Rao", customer().get_Name());
        // Called directly from the test thread, so the name is read from the service's stored
        // record and not from the session.
        String reply = new HttpHandler().makeServiceCall(screen.getString(R.string.domain_name)
                + screen.getString(R.string.endpoint) + "/CheckCustLogin", "{\"UserName\":\"9876543210\",\"Key\":\"1234\"}");
        // The reply wraps the customer under d.
        assertEquals("Vijay Rao", new JSONObject(reply).getJSONObject("d").getString("CustomerName"));
    }
}
