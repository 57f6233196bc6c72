package com.briveto.customer;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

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
        home = start(MainActivity.class, null);
        assertEquals(2, ((ListView) home.findViewById(R.id.drawer)).getAdapter().getCount());
    }

    @Test
    public void tileTapLoggedOutOpensOnlyTheLoginScreen() {
        click(start(MainActivity.class, null).findViewById(R.id.gridViewMain), 0);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void logoutYesClearsTheLoginAndOpensLoginScreen() {
        login();
        click(start(MainActivity.class, null).findViewById(R.id.drawer), 1);
        yes();
        assertFalse(new UserSessionManager(org.robolectric.RuntimeEnvironment.getApplication()).isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void airConTileOpensTheStoreListingWhenTheAppIsMissing() throws Exception {
        login();
        click(start(MainActivity.class, null).findViewById(R.id.gridViewMain), 7);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }
}
