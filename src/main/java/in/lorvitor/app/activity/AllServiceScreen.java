/*
 * Shows a three-column grid of service tiles, each built from a ServiceItem with a title, an icon
 * resource and two hex colour strings. ServiceAdapter renders the tiles. A click listener attached
 * through ItemClickSupport maps the clicked grid position to a destination. Positions 0, 1 and 5
 * start activities inside the app. The remaining positions call ServiceLauncher.openFeature with a
 * feature number and two values read from PreferenceStore. The order in which items are added to
 * the list therefore decides which tile leads where.
 */
package in.lorvitor.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.listeners.AllServiceCloseClickListener;
import app.response.ItemClickSupport;
import app.response.ServiceLauncher;
import app.response.SpaceItemDecoration;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import app.ui.listeners2.ServiceAdapter;
import in.lorvitor.app.activity.ServiceItem;

import in.co.gurupay.R;

import java.util.ArrayList;

public class AllServiceScreen extends AppCompatActivity {
    public Context context;
    public Activity activity;
    public RecyclerView recyclerView;
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service_screen);
        context = this;
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AllServiceCloseClickListener(this));

        recyclerView = findViewById(R.id.rvQuickActions);
        recyclerView.setHasFixedSize(true);
        // Three spans per row, so the eight tiles fill two full rows and leave two tiles on a
        // third.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(4, 4));

        // Holds the tiles in display order; its position numbers are the ones the click handler
        // below switches on.
        ArrayList<Object> myObjects = new ArrayList<Object>();

        // Each tile takes its colours as hex strings; the pair gives a foreground and a lighter
        // background tint for the tile.
        ServiceItem obj_3 = new ServiceItem();
        obj_3.title = "AEPS";
        obj_3.icon = R.drawable.ic_fingerprint;
        obj_3.color = "#FDA058";
        obj_3.backgroundColor = "#FFF1DD";

        ServiceItem obj_4 = new ServiceItem();
        obj_4.title = "Mobile";
        obj_4.icon = R.drawable.ic_smartphone;
        obj_4.color = "#B958FA";
        obj_4.backgroundColor = "#F1DBFF";

        ServiceItem obj_5 = new ServiceItem();
        obj_5.title = "DTH";
        obj_5.icon = R.drawable.ic_television;
        obj_5.color = "#628EF6";
        obj_5.backgroundColor = "#B7D0FF";

        ServiceItem obj_6 = new ServiceItem();
        obj_6.title = "BBPS";
        obj_6.icon = R.drawable.ic_light_bulb;
        obj_6.color = "#4CC2AF";
        obj_6.backgroundColor = "#B5F2E8";

        ServiceItem obj_7 = new ServiceItem();
        obj_7.title = "DMT";
        obj_7.icon = R.drawable.ic_transfer;
        obj_7.color = "#FC5859";
        obj_7.backgroundColor = "#FFE6E5";

        ServiceItem obj_9 = new ServiceItem();
        obj_9.title = "Services";
        obj_9.icon = R.drawable.ic_add_service;
        obj_9.color = "#FFD700";
        obj_9.backgroundColor = "#FFFF8A";

        ServiceItem obj_10 = new ServiceItem();
        obj_10.title = "SALE";
        obj_10.icon = R.drawable.ic_credit_card;
        obj_10.color = "#189AB4";
        obj_10.backgroundColor = "#cbe9f3";

        ServiceItem obj_11 = new ServiceItem();
        obj_11.title = "MATM";
        obj_11.icon = R.drawable.ic_pos;
        obj_11.color = "#ED4F70";
        obj_11.backgroundColor = "#ffcbd7";

        // Insertion order differs from creation order: Mobile, DTH, BBPS, DMT, AEPS, Services,
        // SALE, MATM occupy positions 0 to 7.
        myObjects.add(obj_4);
        myObjects.add(obj_5);
        myObjects.add(obj_6);
        myObjects.add(obj_7);
        myObjects.add(obj_3);
        myObjects.add(obj_9);
        myObjects.add(obj_10);
        myObjects.add(obj_11);

        ServiceAdapter adapter = new ServiceAdapter(context, myObjects);
        recyclerView.setAdapter(adapter);
        // Dispatches on adapter position, so it must be updated whenever the list order above
        // changes; a position above 7 matches no branch and does nothing.
        ItemClickSupport.get(recyclerView).listener =
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, View v) {
                        PreferenceStore preferenceStore = new PreferenceStore(activity);
                        Intent appLinkIntent;
                        if (position == 0) {
                            appLinkIntent = new Intent(activity, MobileRechargeDashboard.class);
                            startActivity(appLinkIntent);
                        } else if (position == 1) {
                            appLinkIntent = new Intent(activity, DTHRechargeDashboard.class);
                            startActivity(appLinkIntent);
                        } else if (position == 2) {
                            // BBPS at position 2 passes feature 2 and DMT at position 3 passes
                            // feature 3. The feature number need not match the position, since
                            // AEPS at position 4 passes feature 1.
                            ServiceLauncher.openFeature(activity, 2, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                        } else if (position == 3) {
                            ServiceLauncher.openFeature(activity, 3, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                        } else if (position == 4) {
                            ServiceLauncher.openFeature(activity, 1, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                        } else if (position == 5) {
                            // The "Services" tile opens the tabbed AddServiceScreen without
                            // redirect extras, so that screen starts on its first tab.
                            appLinkIntent = new Intent(activity, AddServiceScreen.class);
                            startActivity(appLinkIntent);
                        } else if (position == 6) {
                            // SALE at position 6 passes feature 4 and MATM at position 7 passes
                            // feature 5.
                            ServiceLauncher.openFeature(activity, 4, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                        } else if (position == 7) {
                            ServiceLauncher.openFeature(activity, 5, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                        }
                    }
                };
    }
}
