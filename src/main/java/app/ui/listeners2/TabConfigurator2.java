/*
 * Gives each tab of TabbedFragment a custom label inflated from row_tab_layout, titled from the
 * tabs list entry at the same position.
 */
package app.ui.listeners2;

import android.view.LayoutInflater;
import android.widget.TextView;

import app.ui.util.UiHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import in.co.gurupay.R;

public class TabConfigurator2 implements TabLayoutMediator.TabConfigurationStrategy {
    public final TabbedFragment fragment;

    public TabConfigurator2(TabbedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        UiHelper.logErrorString("onConfigureTab: ", position, TabbedFragment.TAG);
        // Inflated with no parent, so the layout's root must be a TextView for the cast to
        // succeed; fragment.tabs needs an entry for every position or get throws.
        TextView tabLabel = (TextView) LayoutInflater.from(fragment.context).inflate(R.layout.row_tab_layout, null);
        tabLabel.setText(fragment.tabs.get(position).title);
        tab.setCustomView(tabLabel);
        // setCustomView also refreshes the tab view.
    }
}
