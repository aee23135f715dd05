/*
 * Configures each tab for a TabLayoutMediator with a custom view inflated from wallet_custom_tab.
 * The title and icon come from the fragment's tabTitles and tabIcons at the tab's position.
 */
package app.ui.listeners2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;

import in.lorvitor.app.fragment.WalletTopupFragment;
import in.co.gurupay.R;
import app.ui.util.UiHelper;

public class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final WalletTopupFragment fragment;

    public TabConfigurator(WalletTopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        UiHelper.logErrorString("onConfigureTab: ", position, fragment.tag);
        LayoutInflater inflater = LayoutInflater.from(fragment.context);
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // at inflation.
        View customTabView = inflater.inflate(R.layout.wallet_custom_tab, null);
        MaterialTextView tabTitle = customTabView.findViewById(R.id.tvTitle);
        ImageView tabIcon = customTabView.findViewById(R.id.imgTabIcon);

        // tabTitles and tabIcons need an entry for each configured position, so position 2 needs
        // at least three of each. Entries in tabIcons are drawable resource ids.
        tabTitle.setText(fragment.tabTitles.get(position));
        tabIcon.setImageResource(fragment.tabIcons.get(position));

        tab.setCustomView(customTabView);
        // setCustomView also refreshes the tab view.
    }
}
