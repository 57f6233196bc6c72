/*
 * Shows a grid of product tiles and opens a web view screen when a tile is tapped. onCreate turns
 * parallel text and icon arrays into maps that a SimpleAdapter binds onto each grid row, and the
 * click listener maps the tapped position to a page address, which it passes along with a fixed
 * title.
 */
package com.briveto.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyActivity extends AppCompatActivity {
    Context context;
    GridView gridView;
    /**
     * GridText and GridIcon are matched by index, so reordering one array requires reordering the
     * other.
     */
    String[] GridText = {"AC", "TV", "WM","OM", "Mobile", "Prod 6"};
    int[] GridIcon = {R.mipmap.ic_launcher_ac, R.mipmap.ic_launcher_letevision,  R.mipmap.ic_launcher_washing_machine, R.mipmap.ic_launcher_micro_oven, R.mipmap.ic_launcher_mobile, R.mipmap.ic_launcher1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        context = getApplicationContext();
        gridView = (GridView) findViewById(R.id.gridViewBuy);
        List<HashMap<String, String>> aGridNavigation = new ArrayList<HashMap<String, String>>();
        // The bound of 5 means positions 0 to 4 are built; both arrays must hold at least that
        // many entries or indexing throws.
        for (int i = 0; i < 5; i++) {
            HashMap<String, String> hmNavigation;
            hmNavigation = new HashMap<String, String>();
            hmNavigation.put("textViewName", GridText[i]);
            // SimpleAdapter accepts the resource id as a string and resolves it as an image
            // resource for the ImageView.
            hmNavigation.put("imageViewIcon", Integer.toString(GridIcon[i]));
            aGridNavigation.add(hmNavigation);
        }
        // Keys in fromNavigation pair by position with view ids in toNavigation, so the icon key
        // fills imageViewIcon and the text key fills textViewName.
        String[] fromNavigation = {"imageViewIcon", "textViewName"};
        int[] toNavigation = {R.id.imageViewIcon, R.id.textViewName};
        SimpleAdapter adapterGrid = new SimpleAdapter(getBaseContext(), aGridNavigation, R.layout.grid_row_navigation, fromNavigation, toNavigation);
        gridView.setAdapter(adapterGrid);
        gridView.setOnItemClickListener(new GridItemClickListener());
    }

    private class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            String url;
            // Positions 0 to 2 load the same bundled asset page; any other position, such as 3 or
            // 4, loads a blank page.
            switch (position) {
                case 0:
                    url = "file:///android_asset/commingsoon.html";
                    break;
                case 1:
                    url = "file:///android_asset/commingsoon.html";
                    break;
                case 2:
                    url = "file:///android_asset/commingsoon.html";
                    break;
                default:
                    url="about:blank";
                    break;
            }
            Intent mIntent = new Intent(BuyActivity.this, WebViewActivity.class);
            mIntent.putExtra("LOAD_URL", url);
            mIntent.putExtra("TITLE", "Buy");
            BuyActivity.this.startActivity(mIntent);
        }

    }
}
