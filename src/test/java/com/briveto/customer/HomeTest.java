/*
 * Checks the home screen's grid and drawer contents, the lifetime of its banner timer, and where
 * taps lead, by building MainActivity fresh in each case and reading the intents it starts. Login
 * state is seeded with AppHarness.login, and home is rebuilt after each change so the new screen
 * shows it.
 */
package com.briveto.customer;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class HomeTest extends AppHarness {

    @Test
    public void homeShowsEightTilesAndTheDrawerGrowsWithLogin() {
        MainActivity home = start(MainActivity.class, null);
        assertEquals(8, ((android.widget.GridView) home.findViewById(R.id.gridViewMain)).getAdapter().getCount());
        assertEquals(1, ((ListView) home.findViewById(R.id.drawer)).getAdapter().getCount());
        login();
        // Built again after login; the drawer then has a second row, which the logout test taps at
        // position 1.
        home = start(MainActivity.class, null);
        assertEquals(2, ((ListView) home.findViewById(R.id.drawer)).getAdapter().getCount());
    }

    @Test
    public void closingHomeStopsItsBannerTimer() throws Exception {
        // Threads alive before setup are recorded so that only timers started by this home screen
        // are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads with a Timer- prefix, which picks out the banner
            // timer among the new threads.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        // Destroying home must end the timer thread; join waits up to five seconds for it before
        // the check.
        home.pause().stop().destroy();
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void tileTapLoggedOutOpensOnlyTheLoginScreen() {
        click(start(MainActivity.class, null).findViewById(R.id.gridViewMain), 0);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // A second next() returning null shows the tap started nothing besides the login screen.
        assertNull(next());
    }

    @Test
    public void logoutYesClearsTheLoginAndOpensLoginScreen() {
        login();
        click(start(MainActivity.class, null).findViewById(R.id.drawer), 1);
        // Position 1 is the drawer row that login adds, and yes confirms the dialog that tapping
        // it shows.
        yes();
        assertFalse(new UserSessionManager(org.robolectric.RuntimeEnvironment.getApplication()).isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void airConTileOpensTheStoreListingWhenTheAppIsMissing() throws Exception {
        login();
        // No app is installed under Robolectric, so tile 7's launch lookup finds nothing and the
        // started intent views a market URI instead.
        click(start(MainActivity.class, null).findViewById(R.id.gridViewMain), 7);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }
}
