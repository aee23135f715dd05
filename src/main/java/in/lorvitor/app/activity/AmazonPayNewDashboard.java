/*
 * Runs a bottom-tab dashboard whose fragments are managed by a FragmentNavigator rather than a
 * pager. Each tab has its own root fragment, supplied by getFragment, and can hold a stack of
 * further fragments. Tabs are built by hand from the recharge_tabs string array, with an icon
 * taken from tabIcons by the same index. Tab selections are pushed onto an IntStack, and
 * onBackPressed uses that history after the current tab's own stack is back at its root. The
 * navigator's state is written into the saved-instance bundle and handed back to its builder when
 * the activity is recreated.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.ui.listeners.NewDashboardCloseClickListener;
import app.ui.listeners2.BaseFragment;
import in.lorvitor.app.activity.CommissionStructureFragment;
import in.lorvitor.app.activity.DownloadsCenterFragment;
import in.lorvitor.app.activity.HomeFragment;
import app.ui.listeners2.ImportantPointFragment;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

public class AmazonPayNewDashboard extends AppCompatActivity implements
        BaseFragment.FragmentProviderCallback,
        FragmentNavigator.NavigatorListener,
        FragmentNavigator.FragmentChangeListener {
    public AppCompatActivity activity;
    public TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Indexed by tab position for every entry in tabTitles, so recharge_tabs can hold at most four
     * items; getFragment also covers only indices 0 to 3.
     */
    public int[] tabIcons = new int[]{R.drawable.home_selector, R.drawable.commission_structure_selector,
            R.drawable.important_point_selector, R.drawable.download_center_selector};
    public String[] tabTitles;
    /**
     * History of tab positions, pushed only from user tab selections and never from selectTab.
     */
    public IntStack backStack;
    public FragmentNavigator navigator;
    public MaterialToolbar toolbar;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amazon_pay_new_dashboard);
        activity = this;
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);
        toolbar = findViewById(R.id.toolbarAmazonEasyStore);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NewDashboardCloseClickListener(this));
        tabLayout = (TabLayout) findViewById(R.id.bottom_tab_layoutAmazonEasyStore);
        FrameLayout frameLayout = findViewById(R.id.content_frameAmazonEasyStore);
        if (tabLayout != null) {
            for (int i = 0; i < tabTitles.length; ++i) {
                // The first tab added to an empty TabLayout becomes selected. Because the listener
                // is attached later, that initial selection pushes nothing onto backStack.
                tabLayout.addTab(tabLayout.newTab());
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    View v = LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom, null);
                    ImageView tabIcon = v.findViewById(R.id.tab_icon);
                    tabIcon.setImageResource(tabIcons[i]);
                    tab.setCustomView(v);
                }
            }
        }
        backStack = new IntStack();
        //Need to send in the fragment manager, the builder, and the container
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, this.getSupportFragmentManager(),
                R.id.content_frameAmazonEasyStore);
        builder.fragmentChangeListener = this;
        //Need to pass in the FragmentProviderCallback to the builder to retrieve your fragments
        builder.setRootFragmentProvider(this, tabTitles.length);
        //Save the navigator for later usage
        navigator = builder.build();
        //Manually show the first fragment
        navigator.switchTab(0);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab drops its pushed fragments and returns it to its root
                // fragment.
                navigator.clearStack(null);
                //Determine which tab is selected and replace with the correct fragment
                navigator.switchTab(tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Assist in maintaining the navigation stack, keeps track of previous tabs
                backStack.push(tab.getPosition());
                //Show the correct fragment for the tab that is active
                navigator.switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @SuppressWarnings("ConstantConditions")
    public final void selectTab(final int position) {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.getTabAt(position).select();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (position == i) {
                tab.getCustomView().setSelected(true);
            } else {
                tab.getCustomView().setSelected(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        //Pop inside the current tab first, then fall back to the tab history
        if (!navigator.isRootFragment()) {
            navigator.popFragment();
        } else if (backStack.isEmpty()) {
            super.onBackPressed();
        } else if (backStack.size() > 1) {
            final int position = backStack.pop();
            //Show the fragment based on our history
            navigator.switchTab(position);
            //Change the tab to reflect the change
            selectTab(position);
        } else {
            //Show the tabs initial fragment and select the initial tab
            navigator.switchTab(0);
            selectTab(0);
            //Clear the stack to start back at the tab we initially started with
            backStack.items.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (navigator != null) {
            navigator.onSaveInstanceState(outState);
        }
    }

    // Get the top level fragment for the tab
    @Override
    public Fragment getFragment(final int index) {
        // Creates a new root fragment for each tab index; any index outside 0 to 3 throws
        // IllegalStateException.
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CommissionStructureFragment();
            case 2:
                return new ImportantPointFragment();
            case 3:
                return new DownloadsCenterFragment();
        }
        throw new IllegalStateException("Need to send an index that we know");
    }

    @Override
    public void onTabTransaction(final Fragment currentFragment, final int tabId) {
        getSupportActionBar();
    }

    @Override
    public void onFragmentTransaction(final Fragment currentFragment, final FragmentNavigator.FragmentState currentState) {
        getSupportActionBar();
    }

    @Override
    public void onFragmentChanged(final Fragment currentFragment) {
        // Does nothing while navigator is still null; otherwise it records the given fragment as
        // the navigator's current one.
        if (navigator != null)
            navigator.setCurrentFragment(currentFragment);
    }
}
