/*
 * Shows a grid of product categories, each with an icon and a label, and opens
 * ServiceDetailsActivity with the tapped label as the PRODUCT extra. GridText and GridIcon are
 * parallel arrays, and the rows are built in the same order, so a grid position indexes GridText
 * directly.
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

public class ServiceActivity extends AppCompatActivity {

    GridView gridView;
    SimpleAdapter adapterServiceNavigation;
    Context context;

    String[] GridText = {"Air Conditioner", "LED TV", "Washing Machine", "Microwave", "Colour TV", "Prod 6"};
    int[] GridIcon = {R.mipmap.ic_launcher_ac,
            R.mipmap.ic_launcher_letevision,
            R.mipmap.ic_launcher_washing_machine,
            R.mipmap.ic_launcher_micro_oven,
            R.mipmap.ic_launcher_ctv,
            R.mipmap.ic_launcher1
    };
    private String[] menuItems;
    final CharSequence[] myList = new CharSequence[]
            {"Tea", "Coffee", "Milk"};

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        try{
            // Clears ViewConfiguration's private sHasPermanentMenuKey flag by reflection, so the
            // device is treated as having no hardware menu key. Any failure is ignored and the
            // screen still loads.
            ViewConfiguration config  = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }catch (Exception e){
        }
        // Any exception in this block, including from the layout or the action bar, is shown as a
        // long toast and skips the remaining setup.
        try {

            setContentView(R.layout.activity_service);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.applogo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            List<HashMap<String, String>> aGridNavigation = new ArrayList<>();
            // Only the first five of the six entries are shown, so the last text and icon pair
            // never appears.
            for (int i = 0; i < 5; i++) {
                HashMap<String, String> hmNavigation = new HashMap<>();
                hmNavigation.put("textViewName", GridText[i]);
                // The icon is stored as a resource ID in string form. SimpleAdapter parses a
                // numeric string bound to an ImageView and loads it with setImageResource.
                hmNavigation.put("imageViewIcon", Integer.toString(GridIcon[i]));
                aGridNavigation.add(hmNavigation);
            }
            // fromNavigation and toNavigation pair up by index: the icon key binds to
            // imageViewIcon and the label key binds to textViewName in grid_row_navigation.
            String[] fromNavigation = {"imageViewIcon", "textViewName"};
            int[] toNavigation = {R.id.imageViewIcon, R.id.textViewName};
            gridView = (GridView) findViewById(R.id.gridViewService);
            SimpleAdapter adapterGrid = new SimpleAdapter(getBaseContext(), aGridNavigation, R.layout.grid_row_navigation, fromNavigation, toNavigation);
            gridView.setAdapter(adapterGrid);
            gridView.setOnItemClickListener(new GridItemClickListener());
        }catch (Exception ex){
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private class GridItemClickListener implements GridView.OnItemClickListener {

        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
            // The position matches the GridText index because the rows were added in array order.
            String SelectedProducts = GridText[position];
            Intent intent = new Intent(ServiceActivity.this, ServiceDetailsActivity.class);
            intent.putExtra("PRODUCT", SelectedProducts);
            startActivity(intent);
        }

    }
}
