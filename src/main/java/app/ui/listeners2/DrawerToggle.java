package app.ui.listeners2;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import in.lorvitor.app.fragment.NavigationDrawerFragment;

/**
 * The dashboard's drawer toggle. A menu item picked in the drawer is not run at once: it is kept
 * in pendingRunnable and run when the drawer has finished closing, then forgotten.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    public final NavigationDrawerFragment fragment;
    public Runnable pendingRunnable;

    public DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout,
                        Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        fragment.itemSelected = false;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (pendingRunnable != null) {
            Runnable action = pendingRunnable;
            pendingRunnable = null;
            action.run();
        }
    }
}
