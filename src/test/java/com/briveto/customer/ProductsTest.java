/*
 * Walks the product screens reached from home tiles while logged in. It lets list screens load
 * from the service, then checks their rows, what taps do and the intents they start. loaded waits
 * until a list has an adapter. filledRegistration and cameraGivesNoPhoto build state shared by the
 * registration tests, and the camera helper also serves ServiceTest's repair screen. Each
 * submission passes a confirmation dialog, accepted with yes, before the result dialog is awaited
 * by its title.
 */
package com.briveto.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends AppHarness {

    /** The list with the given id, or the screen's only view, once loaded. */
    static ListView loaded(android.app.Activity screen, int id) throws Exception {
        // An id of 0 means the screen uses a bare ListView as its content, as MapsActivity does,
        // so the content frame's first child is taken.
        final ListView list = (ListView) (id != 0 ? screen.findViewById(id)
                : ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        // MapsActivity sets its adapter only in onPostExecute, so a non-null adapter marks the
        // load as done.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void categoryListsNewArrivalsAndALinkedOneOpensItsPage() throws Exception {
        login();
        ProductCategoryActivity categories = tile(2);
        // Tapping the first category opens its new-arrivals list.
        click(categories.findViewById(R.id.gridViewService), 0);
        ListView list = loaded(open(next()), R.id.list);
        // Two rows are expected from the stub's data for this category.
        assertEquals(2, list.getAdapter().getCount());
        // Asking for row 0 without a recycled view binds a fresh row, so its model text can be
        // read without a layout pass.
        TextView model = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.arrival_model);
        assertEquals("BR-SPLIT-18 Inverter", model.getText().toString());
        // Row 1 starts nothing while row 0 opens a page, so only an arrival that has a link leads
        // anywhere.
        click(list, 1);
        assertNull(next());
        click(list, 0);
        assertEquals("file:///android_asset/commingsoon.html", loadedUrl(open(next())));
    }

    @Test
    public void dealerListsTheServiceCentreAndHandsItToTheMapApp() throws Exception {
        login();
        ListView list = loaded(tile(3), 0);
        // Rows are the maps onPostExecute built, so title holds the centre's location.
        assertEquals("Briveto Service Centre, Andheri, Mumbai", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        click(list, 0);
        Intent map = next();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Decoding undoes Uri.encode and gives back the geo query with the plain location text.
        assertEquals("geo:0,0?q=Briveto Service Centre, Andheri, Mumbai", Uri.decode(map.getData().toString()));
    }

    @Test
    public void technicianListsTheTechnicianOfEachCall() throws Exception {
        login();
        ListView list = loaded(tile(4), 0);
        // TechLocationActivity's rowText puts the technician's name in title and mobile number in
        // detail.
        assertEquals("Ravi Kumar", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        assertEquals("9820022222", ((Map<?, ?>) list.getAdapter().getItem(0)).get("detail"));
    }

    /** The registration form from its tile, filled in up to the photo. */
    static ProductRegistrationActivity filledRegistration() throws Exception {
        login();
        ProductRegistrationActivity screen = tile(5);
        // The brand spinner must already sit at position 1 when the form opens, so only the
        // product has to be chosen.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.sp_brand)).getSelectedItemPosition());
        ((Spinner) screen.findViewById(R.id.sp_product)).setSelection(1);
        ((EditText) screen.findViewById(R.id.model_serial_number)).setText("ac\"7\\x");
        screen.findViewById(R.id.invoice_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from zero, so 0 is January; the field must then show
        // year-month-day with month and day padded to two digits.
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the picker's listener has written the field before it is read.
        idle();
        assertEquals("2026-01-05", ((TextView) screen.findViewById(R.id.invoice_date)).getText().toString());
        return screen;
    }

    @Test
    public void productRegistrationReturnsAProductId() throws Exception {
        filledRegistration().findViewById(R.id.product_registration_button).performClick();
        yes();
        // After the confirmation, the Thanks dialog must report a product id made only of digits.
        assertTrue(awaitDialog("Thanks").matches("Product ID :\\d+"));
    }

    /** Taps the photo, and the camera app comes back without a picture. */
    static void cameraGivesNoPhoto(Activity screen, int image) {
        // Registers an activity for the capture action so the tap resolves and a started intent is
        // recorded.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.findViewById(image).performClick();
        Intent capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Replies RESULT_OK with a data extra that is present but null, so there is no bitmap, and
        // the screen must say so in a dialog.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", (Parcelable) null));
        assertEquals("Photo is not Comming from Camera", message());
    }

    @Test
    public void cameraWithoutAPhotoLeavesTheFormsSendable() throws Exception {
        ProductRegistrationActivity screen = filledRegistration();
        cameraGivesNoPhoto(screen, R.id.invoice_receipt);
        screen.findViewById(R.id.product_registration_button).performClick();
        yes();
        assertTrue(awaitDialog("Thanks").matches("Product ID :\\d+"));
        ServiceDetailsActivity details = ServiceTest.repairChosen();
        cameraGivesNoPhoto(details, R.id.service_image);
        details.findViewById(R.id.confirm_button).performClick();
        yes();
        // A service call id must be exactly fourteen digits.
        assertTrue(awaitDialog("Thanks").matches("Call ID :\\d{14}"));
    }

    @Test
    public void productLeftOnSelectStopsTheRegistration() throws Exception {
        login();
        ProductRegistrationActivity screen = tile(5);
        // Submitting before any product is chosen must stop with this message.
        screen.findViewById(R.id.product_registration_button).performClick();
        assertEquals("Please Select Product", message());
    }

    @Test
    public void myProductsListsTheCustomersProducts() throws Exception {
        login();
        ListView list = loaded(tile(6), R.id.list);
        // Each row is a map keyed by the service's own field names.
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("Airconditioner", row.get("ProductDescription"));
        assertEquals("AC15X0042", row.get("ModelSerialNo"));
    }
}
