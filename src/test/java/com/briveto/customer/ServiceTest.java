/*
 * Exercises service requests against the stub web service: choosing a product and its Repair
 * option, confirming, and reading the call number that comes back. The last test brings up its
 * screens while the stub still answers, then stops it. It checks that tracking, profile update,
 * login, product registration and service request each fail without passing as done, and it
 * restarts a fresh stub in finally.
 */
package com.briveto.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.stub.ServiceStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceTest extends AppHarness {

    /** The service details of the first product, from its tile, with Repair chosen. */
    static ServiceDetailsActivity repairChosen() throws Exception {
        login();
        ServiceActivity products = tile(0);
        click(products.findViewById(R.id.gridViewService), 0);
        ServiceDetailsActivity details = open(next());
        // Row 0 of the details list is the Repair option, as the confirmation message below shows.
        click(details.findViewById(R.id.listViewServiceDetails), 0);
        return details;
    }

    @Test
    public void serviceRequestWithItsPhotoGetsAComplaintNumber() throws Exception {
        ServiceDetailsActivity details = repairChosen();
        assertEquals("Air Conditioner", details.getTitle());
        details.findViewById(R.id.confirm_button).performClick();
        assertEquals("Request Repair for your Air Conditioner (customer id 1001)?", message());
        yes();
        // Fourteen digits fit the stub's complaint number: ten digits of the yyMMddHHmm request
        // time, then a counter padded to four digits, which is 0001 for the first request of a
        // run.
        assertTrue(awaitDialog("Thanks").matches("Call ID :\\d{14}"));
    }

    @Test
    public void confirmationShowsRequestNumberAndHelpline() {
        Intent intent = new Intent().putExtra("REQUESTNO", "26120100010007").putExtra("HELPLINE", "1800 000 123");
        ServiceConfirmActivity screen = start(ServiceConfirmActivity.class, intent);
        assertTrue(((TextView) screen.findViewById(R.id.textView2)).getText().toString().contains("26120100010007"));
        assertTrue(((TextView) screen.findViewById(R.id.textView5)).getText().toString().contains("1800 000 123"));
    }

    /** Waits until the request behind the latest progress dialog has come back. */
    static void settled() throws Exception {
        // instanceof is false for null, so no dialog at all also counts as settled, and with no
        // progress dialog shown this returns at once.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    static void assertNoThanks() {
        // getTitle gives a CharSequence, and String.valueOf makes it comparable with the String
        // "Thanks".
        assertNotEquals("Thanks", String.valueOf(shadowOf(dialog()).getTitle()));
    }

    @Test
    public void serverDownShowsItsMessageAndNothingPassesAsDone() throws Exception {
        // The profile registration waits for its Success toast before the stub is stopped.
        ProductRegistrationActivity product = ProductsTest.filledRegistration();
        ServiceDetailsActivity details = repairChosen();
        UserProfileActivity profile = start(UserProfileActivity.class, null);
        AccountTest.fillRegistration(profile, "9876543210");
        AccountTest.type(profile, R.id.user_password_key, "1234");
        AccountTest.type(profile, R.id.user_password_keyconfirm, "1234");
        profile.findViewById(R.id.newregistration_button).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        stub.stop();
        try {
            final TrackServiceActivity screen = start(TrackServiceActivity.class, null);
            final ListView list = (ListView) screen.findViewById(R.id.list);
            // A non-null adapter marks the end of the failed load. The list is then empty, and the
            // toast carries the error text.
            waitFor(() -> list.getAdapter() != null);
            assertEquals("Couldn't get json from server. Check LogCat for possible errors!", ShadowToast.getTextOfLatestToast());
            assertEquals(0, list.getAdapter().getCount());

            AccountTest.type(profile, R.id.user_name, "Someone Else");
            profile.findViewById(R.id.newregistration_button).performClick();
            settled();
            // The renamed profile is sent, but the stored customer keeps its old name.
            assertEquals("Vijay Rao", customer().get_Name());

            LoginActivity login = start(LoginActivity.class, null);
            AccountTest.type(login, R.id.etmobile_number, "9876543210");
            AccountTest.type(login, R.id.etpassword_key, "1234");
            login.findViewById(R.id.signin_button).performClick();
            settled();
            assertFalse(login.isFinishing());
            assertEquals("Please Check login details", ShadowToast.getTextOfLatestToast());

            product.findViewById(R.id.product_registration_button).performClick();
            yes();
            settled();
            // Neither product registration nor service request may end in the Thanks dialog.
            assertNoThanks();
            details.findViewById(R.id.confirm_button).performClick();
            yes();
            settled();
            assertNoThanks();
        } finally {
            // The new stub rereads the data file, so the customer registered here is gone for
            // later tests; it serves on the same port.
            stub = new ServiceStub(System.getProperty("stub.data")).start(port());
        }
    }
}
