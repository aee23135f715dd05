/*
 * Builds each tab of the deal sheet's tab layout from an inflated row view whose text comes from
 * the screen's titles list.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.widget.TextView;

import app.ui.util.UiHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import in.lorvitor.app.activity.UserDealSheetScreen;
import in.co.gurupay.R;

/**
 * Labels each tab from screen.titles. titles needs an entry for every position, or get() throws.
 */
public class DealSheetTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final UserDealSheetScreen screen;

    public DealSheetTabConfigurator(final UserDealSheetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {
        // Logs the position each time the mediator configures a tab.
        UiHelper.logErrorString("onConfigureTab: ", position, screen.tag);

        // Inflating with a null parent means layout attributes on the row's root are ignored. The
        // root must be a TextView, or the cast throws.
        final TextView textView = (TextView) LayoutInflater.from(this.screen.context).inflate(R.layout.row_tab_layout, null);
        textView.setText(this.screen.titles.get(position));
        tab.setCustomView(textView);
    }
}
