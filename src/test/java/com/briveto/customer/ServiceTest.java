package com.briveto.customer;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.stub.ServiceStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServiceTest extends AppHarness {

    @Test
    public void serviceRequestWithItsPhotoGetsAComplaintNumber() throws Exception {
        login();
        ServiceActivity products = tile(0);
        click(products.findViewById(R.id.gridViewService), 0);
        ServiceDetailsActivity details = open(next());
        assertEquals("Air Conditioner", details.getTitle());
        click(details.findViewById(R.id.listViewServiceDetails), 0);
        details.findViewById(R.id.confirm_button).performClick();
        assertEquals("Request Repair for your Air Conditioner (customer id 1001)?", message());
        yes();
        assertTrue(awaitDialog("Thanks").matches("Call ID :\\d{14}"));
    }

    @Test
    public void confirmationShowsRequestNumberAndHelpline() {
        Intent intent = new Intent().putExtra("REQUESTNO", "26120100010007").putExtra("HELPLINE", "1800 000 123");
        ServiceConfirmActivity screen = start(ServiceConfirmActivity.class, intent);
        assertTrue(((TextView) screen.findViewById(R.id.textView2)).getText().toString().contains("26120100010007"));
        assertTrue(((TextView) screen.findViewById(R.id.textView5)).getText().toString().contains("1800 000 123"));
    }

    @Test
    public void serverDownShowsItsMessageWithoutACrash() throws Exception {
        login();
        stub.stop();
        try {
            final TrackServiceActivity screen = start(TrackServiceActivity.class, null);
            final ListView list = (ListView) screen.findViewById(R.id.list);
            waitFor(() -> list.getAdapter() != null);
            assertEquals("Couldn't get json from server. Check LogCat for possible errors!", ShadowToast.getTextOfLatestToast());
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            stub = new ServiceStub(System.getProperty("stub.data")).start(port());
        }
    }
}
