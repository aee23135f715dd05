/*
 * Hosts bottom tabs for mobile recharge; positions 0 to 3 each own a fragment stack, kept by a
 * FragmentNavigator that gets each tab's root from getRootFragment. The tab listener records
 * selections on backStack. onBackPressed pops within the current tab, then walks backStack, and
 * finally lets the activity handle back. selectTab switches tabs from code with the listener
 * detached, so it adds no history and causes no second switch. The navigator saves into the
 * activity bundle, which the Builder in onCreate receives again.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.ui.listeners.MobileRechargeFinishListener;
import app.ui.listeners2.ChipSearchFragment;
import in.lorvitor.app.activity.RechargeHomeFragment;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.PosFragment;
import in.lorvitor.app.activity.RechargeHistoryFragment;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

public class MobileRechargeDashboard extends AppCompatActivity implements
        BaseFragment.FragmentProviderCallback,
        FragmentNavigator.NavigatorListener,
        FragmentNavigator.FragmentChangeListener {
    /**
     * Tab positions in the order selected; onTabSelected pushes them and onBackPressed pops or
     * clears them.
     */
    public IntStack backStack;
    public FragmentNavigator navigator;
    public AppCompatActivity activity;

    public TabLayout bottomTabLayout;

    private TabLayout.OnTabSelectedListener tabListener;

    public MaterialToolbar toolbar;

    /**
     * Its length fixes how many tabs are built and how many roots the navigator expects, so it may
     * not exceed the four entries of tabIcons and the four cases of getRootFragment.
     */
    public String[] tabTitles;

    public int[] tabIcons = {
            R.drawable.home_selector,
            R.drawable.report_selector,
            R.drawable.history_selector,
            R.drawable.support_selector
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge_dashboard);
        activity = this;

        // This is the array that contains the titles of the tabs.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // MobileRechargeFinishListener, which receives this activity, handles the toolbar's
        // navigation icon.
        toolbar.setNavigationOnClickListener(new MobileRechargeFinishListener(this));

        bottomTabLayout = findViewById(R.id.bottom_tab_layout);
        FrameLayout fragmentContent = findViewById(R.id.content_frame);

        if (bottomTabLayout != null) {
            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab newTab = bottomTabLayout.newTab();
                bottomTabLayout.addTab(newTab);

                // We need to make sure that the tab is not null first
                TabLayout.Tab tab = bottomTabLayout.getTabAt(i);
                if (tab != null) {
                    // Each tab inflates its own tab_item_bottom view with the icon from tabIcons
                    // at the same index; for i = 0 that is home_selector.
                    View mView = LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom, null);

                    ImageView tabImg = mView.findViewById(R.id.tab_icon);
                    tabImg.setImageResource(tabIcons[i]);

                    tab.setCustomView(mView);
                }
            }
        }

        backStack = new IntStack();

        // The bundle given to the builder is the one onSaveInstanceState fills through the
        // navigator.
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, getSupportFragmentManager(), R.id.content_frame);
        builder.transactionListener = this;
        // The navigator expects one root per tab and obtains each from getRootFragment on this
        // activity.
        builder.setRootFragmentListener(this, tabTitles.length);
        navigator = builder.build();

        // The tabs are added before the listener is registered below, so neither the selection
        // TabLayout makes while adding them nor this first switch pushes onto backStack.
        navigator.switchTab(0); // Start with Index 0

        // onTabSelected pushes the tab position onto backStack before switching. onTabReselected clears
        // the navigator's stack and switches without recording the position.
        tabListener = new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
                navigator.clearStack(null);
                navigator.switchTab(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                // For example, selecting tab 1 pushes 1 and then shows tab 1.
                backStack.push(tab.getPosition());
                navigator.switchTab(tab.getPosition());
            }
        };
        // Register the listener only once
        bottomTabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Both transaction callbacks reach this activity through builder.transactionListener; each
     * fetches the action bar and changes nothing.
     */
    @Override
    public void onTabTransaction(Fragment fragment, int position) {
        getSupportActionBar();
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragmentNavigator.FragmentState state) {
        getSupportActionBar();
    }

    @Override
    public Fragment getRootFragment(int position) {
        switch (position) {
            case 0:
                // Home
                return new RechargeHomeFragment();
            case 1:
                // Report
                return new PosFragment();
            case 2:
                // History
                return new RechargeHistoryFragment();
            case 3:
                // Support
                return new ChipSearchFragment();
            default:
                // Only the four tab positions are known
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        FragmentNavigator mNav = navigator;
        if (mNav != null) {
            mNav.pushFragment(fragment);
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentNavigator mNav = navigator;
        if (mNav != null) {
            mNav.onSaveInstanceState(outState);
        }
    }

    /**
     * Below a tab's root, back pops one fragment. At a root with an empty backStack, the activity
     * handles back itself. With more than one entry, the position pop returns is switched to and
     * selected. With one entry left, back shows tab 0 and clears backStack, so the next back at a
     * root reaches the empty case.
     */
    public void onBackPressed() {
        FragmentNavigator mNavigator = navigator;
        if (!mNavigator.isRootFragment()) {
            mNavigator.popFragment();
        } else if (backStack.isEmpty()) {
            super.onBackPressed();
        } else if (backStack.size() > 1) {
            int position = backStack.pop();
            navigator.switchTab(position);
            selectTab(position);
        } else {
            navigator.switchTab(0);
            selectTab(0);
            backStack.items.clear();
        }
    }

    /**
     * The listener is removed around select() so this programmatic change neither pushes onto
     * backStack nor switches the navigator twice. The loop then marks only the custom view at
     * index as selected; index must be a valid tab position.
     */
    public final void selectTab(int index) {
        bottomTabLayout.removeOnTabSelectedListener(tabListener);
        bottomTabLayout.getTabAt(index).select();
        bottomTabLayout.addOnTabSelectedListener(tabListener);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = bottomTabLayout.getTabAt(i);
            if (index != i) {
                // Show this tab as unselected
                tab.getCustomView().setSelected(false);
            } else {
                // Show this tab as selected
                tab.getCustomView().setSelected(true);
            }
        }
    }

}
