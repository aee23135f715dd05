/*
 * Gives each notification tab its look for TabLayoutMediator. It logs the position, inflates a
 * text row and fills it with the matching title.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.NotificationScreen;
import in.co.gurupay.R;

public class NotificationTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy{

    public final NotificationScreen activity;

    public NotificationTabConfigurator(NotificationScreen activity){
        this.activity=activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position){
        UiHelper.logErrorString("onConfigureTab: ",position,activity.logTag);
        // The row is inflated with a null parent, and its root must be a TextView for the cast to
        // succeed.
        TextView view= (TextView) LayoutInflater.from(activity.context).inflate(R.layout.row_tab_layout,null);
        // The position indexes tabTitles directly, so that list needs an entry for every tab the
        // mediator creates.
        view.setText(activity.tabTitles.get(position));
        tab.setCustomView(view);
    }
}
