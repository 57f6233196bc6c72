/*
 * Shows a fixed list of notifications by pairing each day name with a message from two in-memory
 * arrays and binding those pairs to a list view row layout through a SimpleAdapter; nothing is
 * loaded from storage or the network.
 */
package com.briveto.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    ListView listView;

    /**
     * Read by the same index as NotificationMessage and holds six entries, one more than the
     * message array.
     */
    String[] NotificationDate = new String[] { "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday" };

    String[] NotificationMessage = new String[]{ "Today is Monday, First day of week", "Today is Tuesday, Second day of week", "Today is Wednesday, Thrid day of week", "Today is Thursday, Fourth day of week",
            "Today is Friday, fifth day of week"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        List<HashMap<String, String>> aListNavigation = new ArrayList<HashMap<String, String>>();

        // The bound comes from the message array's five entries, so dates 0 to 4 are shown and
        // "Saturday" never is; the date array must stay at least as long as the message array or
        // NotificationDate[i] throws.
        for (int i = 0; i < NotificationMessage.length; i++) {
            HashMap<String, String> hmNavigation = new HashMap<String, String>();
            // Both keys must match the strings in fromNavigation below, or the row views stay
            // blank.
            hmNavigation.put("notificationdate", NotificationDate[i]);
            hmNavigation.put("notificationmessage", NotificationMessage[i]);

            aListNavigation.add(hmNavigation);
        }

        // Order pairs with toNavigationColumn by position: the date fills notification_date and
        // the message fills notification_message.
        final String[] fromNavigation = new String[] { "notificationdate", "notificationmessage"};
        final int[] toNavigationColumn = new int[] {R.id.notification_date, R.id.notification_message};

        SimpleAdapter adapterListNavigation = new SimpleAdapter(getBaseContext(), aListNavigation,
                R.layout.layout_notification_item, fromNavigation, toNavigationColumn);

        // Setting the adapter to the listView for Navigation
        listView = (ListView) findViewById(R.id.listViewNotification);
        listView.setAdapter(adapterListNavigation);
    }
}
