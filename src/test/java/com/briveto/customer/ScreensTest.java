/*
 * Checks the trade-in, buy and notification screens by working their widgets. tradeForm fills
 * every trade-in field except the product condition, which each test then sets or leaves alone.
 */
package com.briveto.customer;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScreensTest extends AppHarness {

    static TradeActivity tradeForm() {
        TradeActivity screen = start(TradeActivity.class, null);
        ((EditText) screen.findViewById(R.id.brand_name)).setText("Cooltech");
        ((Spinner) screen.findViewById(R.id.sp_category)).setSelection(1);
        // idle() runs between the two choices, so the product position is set only after the
        // category change has been handled.
        idle();
        ((Spinner) screen.findViewById(R.id.sp_product)).setSelection(2);
        ((EditText) screen.findViewById(R.id.model_name)).setText("ct-15");
        ((TextView) screen.findViewById(R.id.invoice_date)).setText("2019-04");
        return screen;
    }

    @Test
    public void tradeInSummaryShowsTheEntries() {
        TradeActivity screen = tradeForm();
        ((Spinner) screen.findViewById(R.id.sp_productcondition)).setSelection(1);
        screen.findViewById(R.id.send_button).performClick();
        // Brand and model come back upper-cased, and every entry, the last one included, ends in a
        // newline.
        assertEquals("COOLTECH\nAir Conditioner\nWindow AC\nWorking\nCT-15\n2019-04\n", message());
    }

    @Test
    public void tradeInConditionLeftOnSelectStopsTheRequest() {
        // With the condition left at its first position, the screen shows only this prompt and
        // sends nothing.
        tradeForm().findViewById(R.id.send_button).performClick();
        assertEquals("Selected Product Condition", message());
    }

    @Test
    public void buyTileOpensTheComingSoonPage() throws Exception {
        click(start(BuyActivity.class, null).findViewById(R.id.gridViewBuy), 0);
        // Tile 0 opens a page from the app's bundled assets.
        assertEquals("file:///android_asset/commingsoon.html", loadedUrl(open(next())));
    }

    @Test
    public void notificationsListFive() {
        NotificationActivity screen = start(NotificationActivity.class, null);
        assertEquals(5, ((ListView) screen.findViewById(R.id.listViewNotification)).getAdapter().getCount());
    }
}
