/*
 * Shows the app's home screen: an auto-advancing banner pager, a navigation drawer, and a grid of
 * tiles that each open another screen or an external app. onCreate builds all three and starts a
 * Timer. Each timer tick is posted through a Handler, so page changes run on the UI thread, and
 * onDestroy cancels the timer. The drawer and the grid use SimpleAdapter over lists of maps built
 * from parallel text and icon arrays. Their click listeners switch on the clicked position, so
 * array order must match the cases. Several actions open a screen only when
 * UserSessionManager.checkLogin returns false.
 */
package com.briveto.customer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * GridText[i] and GridIcon[i] form tile i, and tile i is handled by case i of
     * GridItemClickListener, so reordering either array changes which screen a tile opens. The
     * grid loop runs over GridText.length, so GridIcon must be at least as long.
     */
    String[] GridText = {"Request Service", "Track Service", "Product Enquiry", "Dealer / CRC", "Technician", "Product Registration", "My Products","Briveto AirCon"};
    int[] GridIcon = {R.mipmap.ic_launcher_service, R.mipmap.ic_launcher_buyback, R.mipmap.ic_launcher_buy, R.mipmap.ic_launcher_location, R.mipmap.ic_launcher_tech_location1, R.mipmap.ic_launcher_product, R.mipmap.ic_launcher_product, R.mipmap.ic_launcher_product};
    /**
     * NavigationText[i] is paired with NavigationIcon[i]. The drawer lists only the first one or
     * two entries; see the navigationCount loop in onCreate.
     */
    String[] NavigationText = {"Profile", "Logout", "How it Works ?", "Feedback"};
    int[] NavigationIcon = {R.drawable.ic_action_person, R.drawable.logout, R.mipmap.ic_launcher1, R.mipmap.ic_launcher1};

    /*Auto Scroll View Pager Implimentation*/
    int[] images = new int[]{R.drawable.banner1, R.drawable.banner2,R.drawable.banner3,R.drawable.banner4};
    MyCustomPagerAdapter myCustomPagerAdapter;
    /**
     * NUM_PAGES is set from images.length in onCreate. currentPage is the next page to show and is
     * shared between onCreate and the update Runnable.
     */
    int NUM_PAGES;
    int currentPage;
    ViewPager viewPager;
    /*------*/

    /*NavigationDrawer*/
    private DrawerLayout mDrawer;
    /**
     * onCreate sets mDrawerToggle, and onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected use it without a null check, so they rely on onCreate having reached
     * the drawer setup.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private String[] menuItems;
    /*------------------*/

    UserSessionManager session;
    /**
     * Holds the activity itself; the click listeners use it to show toasts.
     */
    Context context;
    TextView tvUserName;

    //For Grid View
    GridView gridView;
    /**
     * Drives the banner rotation; onDestroy cancels it so its thread stops posting to a finished
     * activity.
     */
    Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            session = new UserSessionManager(this);

            this.context = this;

            gridView = (GridView) findViewById(R.id.gridViewMain);

            ViewConfiguration config = ViewConfiguration.get(this);
            // Sets the static sHasPermanentMenuKey flag of ViewConfiguration to false through
            // reflection, so the action bar shows an overflow menu even on devices with a hardware
            // menu key. If the field does not exist, getDeclaredField throws NoSuchFieldException
            // and the catch below shows its message.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }

        try {

            setContentView(R.layout.activity_main);

            session.getCustomer().get_Name();

            /*Auto Scroll View Pager Implimentation*/
            NUM_PAGES = images.length;
            currentPage = 0;
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            myCustomPagerAdapter = new MyCustomPagerAdapter(this,images);
            viewPager.setAdapter(myCustomPagerAdapter);
            // Created on the UI thread, so it posts to the main looper; this is how the Timer
            // thread reaches the ViewPager.
            final Handler handler = new Handler();
            // Auto start of viewpager
            final Runnable update = new Runnable() {
                public void run() {
                    // Wraps before showing: with NUM_PAGES 4 the pager shows pages 0, 1, 2 and 3,
                    // then currentPage reaches 4 and resets to 0, so the rotation loops back with
                    // a smooth scroll.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    // The post-increment shows the current page and then advances the counter for
                    // the next tick.
                    viewPager.setCurrentItem(currentPage++, true);
                }
            };
            swipeTimer = new Timer();
            // The first tick fires at once (delay 0) and then every 5000 ms. Each tick only posts
            // the update Runnable to the handler.
            swipeTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, 0, 5000);
            /*-------*/

            /*Navigation drawer*/

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.applogo);
            mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The open and close overrides only call invalidateOptionsMenu, which makes the
            // framework run onPrepareOptionsMenu again whenever the drawer state changes.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, R.string.ns_menu_open, R.string.ns_menu_close) {
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    invalidateOptionsMenu();
                }

                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    invalidateOptionsMenu();
                }
            };
            // Registering the toggle as the drawer listener is what makes the open and close
            // overrides above run.
            mDrawer.setDrawerListener(mDrawerToggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            List<HashMap<String, String>> aListNavigation = new ArrayList<HashMap<String, String>>();
            // Only the first navigationCount entries are listed: one entry when logged out, two
            // when logged in.
            int navigationCount = 1;
            if (!session.isUserLoggedIn())
                navigationCount = 1;
            else
                navigationCount = 2;

            for (int i = 0; i < navigationCount; i++) {
                HashMap<String, String> hmNavigation = new HashMap<String, String>();
                hmNavigation.put("textViewName", NavigationText[i]);
                // SimpleAdapter binds a String to an ImageView by parsing it as an int resource
                // id, so each icon is stored as its id in decimal text.
                hmNavigation.put("imageViewIcon", Integer.toString(NavigationIcon[i]));
                aListNavigation.add(hmNavigation);
            }
            // The grid adapter reuses these key and view-id pairs, so grid_row_navigation must
            // also contain views with ids imageViewIcon and textViewName.
            String[] fromNavigation = {"imageViewIcon", "textViewName"};
            int[] toNavigation = {R.id.imageViewIcon, R.id.textViewName};

            SimpleAdapter adapterNavigation = new SimpleAdapter(getBaseContext(), aListNavigation, R.layout.list_row_navigation, fromNavigation, toNavigation);

            ListView listViewNavigation = (ListView) findViewById(R.id.drawer);
            listViewNavigation.setAdapter(adapterNavigation);
            mDrawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            // mDrawerList is the view passed to closeDrawer and isDrawerOpen, so it must be the
            // drawer child of drawer_layout.
            mDrawerList = (ListView) findViewById(R.id.drawer);
            mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

            /*--------*/

            //For Grid View
            gridView = (GridView) findViewById(R.id.gridViewMain);
            List<HashMap<String, String>> aGridNavigation = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < GridText.length; i++) {
                HashMap<String, String> hmGridNavigation = new HashMap<String, String>();
                hmGridNavigation.put("textViewName", GridText[i]);
                hmGridNavigation.put("imageViewIcon", Integer.toString(GridIcon[i]));
                aGridNavigation.add(hmGridNavigation);
            }

            SimpleAdapter adapterGrid = new SimpleAdapter(getBaseContext(), aGridNavigation, R.layout.grid_row_navigation, fromNavigation, toNavigation);
            gridView.setAdapter(adapterGrid);
            gridView.setOnItemClickListener(new GridItemClickListener());

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /* The click listner for ListView in the Navigation Drawer */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, android.view.View view, int position, long id) {

            try {
                // Position i is the drawer entry built from NavigationText[i].
                switch (position) {
                    case 0:

                        // Only when checkLogin returns false does this open UserProfileActivity
                        // and break out to close the drawer; otherwise the return below skips
                        // closeDrawer.
                        if (!session.checkLogin()) {
                            Intent Profile = new Intent(MainActivity.this, UserProfileActivity.class);
                            MainActivity.this.startActivity(Profile);
                            break;
                        }
                        // Not logged in: leave the drawer open
                        return;

                    case 1:

                        // Shows a confirmation dialog; the drawer closes right away while the
                        // dialog is still up.
                        MainActivity.this.logout();
                        break;

                    case 2:

                        Intent HowItWorks = new Intent(MainActivity.this, HowItWorksActivity.class);
                        MainActivity.this.startActivity(HowItWorks);
                        break;

                    case 3:

                        Intent FeedbackIntent = new Intent(MainActivity.this, FeedbackActivity.class);
                        MainActivity.this.startActivity(FeedbackIntent);
                        break;

                    default:
                        Toast.makeText(MainActivity.this.context, "Yet to be implimented", Toast.LENGTH_SHORT).show();
                        break;
                }

                // Reached after every case except the early return in case 0.
                MainActivity.this.mDrawer.closeDrawer(MainActivity.this.mDrawerList);
            } catch (Exception ex) {
                Toast.makeText(MainActivity.this.context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* The click listner for Grid in the Home Page or Main Page */
    private class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, android.view.View view, int position, long id) {

            // Every tile is ignored unless checkLogin returns false; nothing is shown in that
            // case.
            if (!session.checkLogin()) {

                switch (position) {

                    case 0:

                        Intent ServiceRequestIntent = new Intent(MainActivity.this, ServiceActivity.class);
                        MainActivity.this.startActivity(ServiceRequestIntent);
                        break;

                    case 1:

                        Intent TrackIntent = new Intent(MainActivity.this, TrackServiceActivity.class);
                        MainActivity.this.startActivity(TrackIntent);
                        break;

                    case 2:

                        Intent ProductCategoryIntent = new Intent(MainActivity.this, ProductCategoryActivity.class);
                        MainActivity.this.startActivity(ProductCategoryIntent);
                        break;

                    case 3:

                        Intent DealerLocationIntent = new Intent(MainActivity.this, MapsActivity.class);
                        MainActivity.this.startActivity(DealerLocationIntent);

                        break;

                    case 4:

                        Intent TechLocationIntent = new Intent(MainActivity.this, TechLocationActivity.class);
                        MainActivity.this.startActivity(TechLocationIntent);

                        break;

                    case 5:

                        Intent ProductRegistrationIntent = new Intent(MainActivity.this, ProductRegistrationActivity.class);
                        MainActivity.this.startActivity(ProductRegistrationIntent);

                        break;

                    case 6:

                        Intent MyProductsIntent = new Intent(MainActivity.this, MyProductsActivity.class);
                        MainActivity.this.startActivity(MyProductsIntent);

                        Toast.makeText(MainActivity.this.context, "Option 1", Toast.LENGTH_SHORT).show();
                        break;
                    case 7:

                        Toast.makeText(MainActivity.this.context, "Option 2", Toast.LENGTH_SHORT).show();

                        // Tries to launch the installed app with this package id. If
                        // Utils.openInstalledApp reports false, it opens the app's store page
                        // through a market: URI, and if no activity handles that scheme, it falls
                        // back to the same page over https.
                        if(!Utils.openInstalledApp(MainActivity.this,"in.org.vadactro.onidaaircon"))
                        {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + "in.org.vadactro.onidaaircon")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + "in.org.vadactro.onidaaircon")));
                            }
                        }
                        break;
                    case 8:

                        Toast.makeText(MainActivity.this.context, "Option 3", Toast.LENGTH_SHORT).show();
                        break;

                    case 9:

                        Toast.makeText(MainActivity.this.context, "Option 4", Toast.LENGTH_SHORT).show();
                        break;
                    case 10:

                        Toast.makeText(MainActivity.this.context, "Option 5", Toast.LENGTH_SHORT).show();
                        break;

                    default:

                        Toast.makeText(MainActivity.this.context, "Yet to be implimented", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    /**
     * Runs after the drawer toggle calls invalidateOptionsMenu, and leaves the menu result to the
     * superclass.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawer.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Null when the first part of onCreate failed before the timer was created.
        if (swipeTimer != null)
            swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onRestoreInstanceState, so syncState matches the toggle's indicator to the
        // drawer's restored open or closed state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration so the toggle can reload its resources.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes clicks on the home button to open or close the drawer and returns
        // true; menu items are checked here only otherwise.
        if (!mDrawerToggle.onOptionsItemSelected(item)) {
            // action_profile opens the profile only when checkLogin returns false, but reports the
            // item as handled either way; any other item goes to the superclass.
            if (item.getItemId() == R.id.action_profile) {
                if (!session.checkLogin()) {
                    Intent Profile = new Intent(MainActivity.this, UserProfileActivity.class);
                    startActivity(Profile);
                }
            } else {
                return super.onOptionsItemSelected(item);
            }
            return true;
        }
        return true;
    }

    private void logout() {
        // Nothing happens until the user picks Yes, which dismisses the dialog and then calls
        // session.logoutUser; No only dismisses it.
        new AlertDialog.Builder(this).setTitle("Logout").setMessage("Are your Sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        session.logoutUser();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();
    }
}
