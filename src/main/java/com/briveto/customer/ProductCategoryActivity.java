/*
 * Shows a grid of product categories and opens the enquiry screen for the tapped one. onCreate
 * first uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false,
 * ignoring any failure. It then builds one map per category from the GridText and GridIcon arrays
 * and binds them to a grid with a SimpleAdapter. A click listener looks the tapped position up in
 * GridText and passes that name to ProductEnquiryActivity as the "PRODUCT" extra.
 */
package com.briveto.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductCategoryActivity extends AppCompatActivity {

    Context context;

    private String[] menuItems;
    SimpleAdapter adapterServiceNavigation;
    GridView gridView;
    /**
     * Read by the same index as GridIcon; grid positions map straight back into this array because
     * rows are built from index 0 upward.
     */
    String[] GridText = new String[] { "Air Conditioner", "LED TV", "Washing Machine", "Microwave Oven", "Colour TV", "Prod 6" };

    /**
     * Mipmap resource ids, later stored as decimal strings because SimpleAdapter's row data is
     * String-to-String maps.
     */
    int[] GridIcon = new int[] { R.mipmap.ic_launcher_ac, R.mipmap.ic_launcher_letevision, R.mipmap.ic_launcher_washing_machine, R.mipmap.ic_launcher_micro_oven
            , R.mipmap.ic_launcher_ctv, R.mipmap.ic_launcher1 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();

        // Clears the permanent-menu-key flag on the shared ViewConfiguration so the action bar
        // acts as if the device had no hardware menu key; any exception, such as the field not
        // existing, is swallowed and the screen loads normally.
        try
        {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null)
            {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch (Exception ex) { }
        try
        {
            setContentView(R.layout.activity_product_category);
            // If the theme gives no action bar this call throws, the catch below shows the message
            // as a toast, and the grid is never bound.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.applogo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            List<HashMap<String, String>> aGridNavigation = new ArrayList<HashMap<String, String>>();

            // The fixed bound of 4 adds only the first four of six categories, so "Colour TV" and
            // "Prod 6" never appear and clicked positions range from 0 to 3.
            for (int i = 0; i < 4; i++)
            {
                HashMap<String, String> hmNavigation = new HashMap<String, String>();
                hmNavigation.put("textViewName", GridText[i]);
                // SimpleAdapter binds a String to an ImageView by parsing it as a resource id when
                // it is numeric, so the icon id travels as text.
                hmNavigation.put("imageViewIcon", Integer.toString(GridIcon[i]));

                aGridNavigation.add(hmNavigation);
            }

            // Paired by position with toNavigation: the icon string goes to imageViewIcon and the
            // name to textViewName.
            String[] fromNavigation = new String[] {"imageViewIcon", "textViewName" };
            int[] toNavigation = new int[] { R.id.imageViewIcon, R.id.textViewName};

            gridView = (GridView) findViewById(R.id.gridViewService);

            SimpleAdapter adapterGrid = new SimpleAdapter(getBaseContext(), aGridNavigation, R.layout.grid_row_navigation, fromNavigation, toNavigation);
            gridView.setAdapter(adapterGrid);

            gridView.setOnItemClickListener(new GridItemClickListener());
        }
        catch(Exception ex)
        {
            // Uses the application context captured at the start of onCreate, since the layout may
            // have failed to load.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    private class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // The position indexes GridText directly, e.g. tapping the third cell (position 2)
            // sends "Washing Machine".
            String SelectedProducts = GridText[position];

            Intent intent = new Intent(ProductCategoryActivity.this, ProductEnquiryActivity.class);
            // ProductEnquiryActivity reads this key for its title and for the request body.
            intent.putExtra("PRODUCT", SelectedProducts);
            startActivity(intent);
        }
    }
}
