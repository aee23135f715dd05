package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.DashboardScreen;

public class DashboardToggleListener implements View.OnClickListener{

    public final DashboardScreen activity;

    public DashboardToggleListener(DashboardScreen activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v){
        // Both branches act on the same navigation view and pass true. Whether the drawer is open
        // decides whether it closes or opens.
        if(activity.drawerLayout.isDrawerOpen(activity.navigationDrawerView)){
            activity.drawerLayout.closeDrawer(activity.navigationDrawerView,true);
        }
        else{
            activity.drawerLayout.openDrawer(activity.navigationDrawerView,true);
        }
    }
}
