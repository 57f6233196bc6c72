/*
 * Tests the call-tracking screens: finding a call's row by its number, opening its messages,
 * rating it, and the rating form's improvement boxes. One test holds every background request in a
 * list instead of running it. It closes each loading screen, checking that its progress dialog
 * goes with it, and only then runs the held requests.
 */
package com.briveto.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TrackTest extends AppHarness {

    /** The track list from its tile, once loaded, and the row of the given complaint number. */
    static int row(ListView list, String complNo) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        // Returns the first row whose ComplNo matches. Each item must be a Map, and an absent
        // number fails the test with an AssertionError naming it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (complNo.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("ComplNo"))) {
                return i;
            }
        }
        throw new AssertionError(complNo + " not listed");
    }

    static RatingActivity rateClosedCall() throws Exception {
        login();
        ListView list = (ListView) ((TrackServiceActivity) tile(1)).findViewById(R.id.list);
        // The call is found by number, so the click does not depend on the order in which the
        // service lists calls.
        click(list, row(list, "26100212300002"));
        return open(next());
    }

    @Test
    public void openCallOpensItsMessages() throws Exception {
        login();
        ListView list = (ListView) ((TrackServiceActivity) tile(1)).findViewById(R.id.list);
        click(list, row(list, "26110409150001"));
        MessageActivity messages = open(next());
        final ListView rows = (ListView) messages.findViewById(R.id.messagelist);
        waitFor(() -> rows.getAdapter() != null);
        // Two message rows are expected, and the second must name the person the test looks for.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(((Map<?, ?>) rows.getAdapter().getItem(1)).get("Message").toString().contains("Ravi Kumar"));
    }

    @Test
    public void screenClosedWhileLoadingTakesItsProgressDialogAlong() throws Exception {
        login();
        List<Runnable> requests = new ArrayList<>();
        // Tasks are queued here instead of run, so every screen below stays loading with its
        // progress dialog showing.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Intent call = new Intent().putExtra("COMPLNO", "26110409150001");
        List<ActivityController<?>> screens = new ArrayList<>();
        List<Dialog> waits = new ArrayList<>();
        for (Class<? extends Activity> type : Arrays.asList(TrackServiceActivity.class, MessageActivity.class,
                MyProductsActivity.class, ProductEnquiryActivity.class, MapsActivity.class)) {
            screens.add(Robolectric.buildActivity(type, call).setup());
            // The latest dialog right after setup is taken as that screen's progress dialog.
            waits.add(ShadowDialog.getLatestDialog());
        }
        ActivityController<RegistrationActivity> form = Robolectric.buildActivity(RegistrationActivity.class).setup();
        AccountTest.fillRegistration(form.get(), "9000000009");
        ((CheckBox) form.get().findViewById(R.id.user_accept_terms_conditions)).setChecked(true);
        // The count check below expects this form's click to have queued a request too.
        form.get().findViewById(R.id.newregistration_button).performClick();
        screens.add(form);
        waits.add(ShadowDialog.getLatestDialog());
        // One queued request per screen, six in all.
        assertEquals(screens.size(), requests.size());
        for (int i = 0; i < screens.size(); i++) {
            assertTrue(waits.get(i).isShowing());
            // Each dialog must close with its screen before any queued work has run.
            screens.get(i).pause().stop().destroy();
            assertFalse(waits.get(i).isShowing());
        }
        // The held requests run only after all their screens are destroyed, and idle() then lets
        // whatever they post run; the test fails if that throws.
        for (Runnable request : requests) {
            request.run();
        }
        idle();
    }

    @Test
    public void closedCallIsRatedAndTheRatingReachesTheService() throws Exception {
        RatingActivity screen = rateClosedCall();
        assertEquals("26100212300002", screen.getTitle());
        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(5);
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(screen::isFinishing);
        // The toast carries the stub's SaveCustRating reply, which is this text followed by the
        // call number.
        assertEquals("Thank you for rating call 26100212300002", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void underFiveStarsNeedsABoxToImprove() throws Exception {
        RatingActivity screen = rateClosedCall();
        RatingBar stars = (RatingBar) screen.findViewById(R.id.rating_bar);
        Button submit = (Button) screen.findViewById(R.id.submit_button);
        CombineSelectionBox boxes = (CombineSelectionBox) screen.findViewById(R.id.improve_box);
        // The boxes start hidden and appear at 3 stars, one for each negative choice.
        assertEquals(View.GONE, boxes.getVisibility());
        stars.setRating(3);
        assertEquals(View.VISIBLE, boxes.getVisibility());
        assertEquals(BoxSelectionModel.getNegativeList().size(), boxes.getChildCount());
        // Submit stays disabled until a box is picked, and clicking the same box again unpicks it
        // and disables submit once more.
        assertFalse(submit.isEnabled());
        boxes.getChildAt(1).performClick();
        assertTrue(submit.isEnabled());
        boxes.getChildAt(1).performClick();
        assertFalse(submit.isEnabled());
        // At 5 stars the boxes switch to the positive choices, and submit is enabled with none
        // picked.
        stars.setRating(5);
        assertEquals(BoxSelectionModel.getPositiveList().size(), boxes.getChildCount());
        assertTrue(submit.isEnabled());
    }
}
