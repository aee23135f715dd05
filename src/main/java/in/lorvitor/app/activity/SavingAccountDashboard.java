/*
 * Hosts four bottom tabs that share one content frame. A FragmentNavigator does the fragment
 * switching and calls back getFragment to build the fragment for each tab index. Each tab the user
 * selects is pushed onto an IntStack, so the back key can return through earlier tabs before it
 * leaves the activity. onSaveInstanceState writes the navigator's state into the bundle, and
 * onCreate passes the saved bundle back to the navigator's Builder. The user data string from the
 * launching intent goes to PreferenceStore before any tab is shown.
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

import app.ui.listeners2.AepsSupportFragment;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.CustomerDetailsFragment2;
import in.lorvitor.app.activity.HistoryFragment;
import app.ui.listeners2.SavingAccountReportFragment;
import app.ui.listeners.CloseSavingAccountListener;
import app.response.FragmentNavigator;
import app.response.IntStack;
import app.response.PreferenceStore;

import in.co.gurupay.R;

public class SavingAccountDashboard extends AppCompatActivity
        implements BaseFragment.FragmentProviderCallback,
        FragmentNavigator.NavigatorListener,
        FragmentNavigator.FragmentChangeListener {
    /**
     * Icons are indexed by tab position, and onCreate reads tabIcons[i] for every entry in
     * tabTitles. A title array longer than four entries would therefore go out of bounds here.
     */
    public int[] tabIcons = {
            R.drawable.home_selector,
            R.drawable.report_selector,
            R.drawable.history_selector,
            R.drawable.support_selector};
    public MaterialToolbar toolbar;
    public TabLayout tabLayout;

    /**
     * Kept in a field so that selectTab can remove this same instance and add it back.
     */
    private TabLayout.OnTabSelectedListener tabListener;

    public AppCompatActivity activity;
    public FragmentNavigator navigator;
    public String[] tabTitles;
    /**
     * Holds the positions of tabs the user selected, newest last. Only onBackPressed reads it.
     */
    public IntStack backStack;
    public String userData;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skips saving while no navigator has been built yet.
        if (navigator != null) {
            navigator.saveState(outState);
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
    public void onFragmentAttached(Fragment fragment) {
        // Fragments are passed to the navigator only once it exists; a fragment that attaches
        // before builder.build() runs is not passed on.
        if (navigator != null) {
            navigator.attachFragment(fragment);
        }
    }

    @Override
    public void onFragmentStateChanged(Fragment fragment, FragmentNavigator.FragmentState state) {
        getSupportActionBar();
    }

    @Override
    public void onFragmentChanged(Fragment currentFragment, int position) {
        getSupportActionBar();
    }

    @Override
    public Fragment getFragment(int index) {
        switch (index) {
            case 0:
                return new CustomerDetailsFragment2();
            case 1:
                return new SavingAccountReportFragment();

            case 2:
                return new HistoryFragment();

            case 3:
                return new AepsSupportFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_account_dashboard);
        activity = this;
        // The number of tabs comes from this string array. One tab is added for each entry, though
        // the text itself is never put on a tab.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            if (extras.containsKey("UserData")) {
                userData = extras.getString("UserData");
            }
        }
        PreferenceStore preferenceStore = new PreferenceStore(SavingAccountDashboard.this);
        System.out.println("userData:" + userData);
        // userData stays null when the launching intent has no "UserData" extra, and it is passed
        // on as null.
        PreferenceStore.setUserData(userData);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(
                new CloseSavingAccountListener(SavingAccountDashboard.this));

        tabLayout = (TabLayout) findViewById(R.id.bottom_tab_layout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);

        if (tabLayout != null) {
            for (String tabTitle : tabTitles) {
                // The first pass creates empty tabs. The second pass gives each tab a custom view
                // that holds only the icon for its position.
                tabLayout.addTab(tabLayout.newTab());
            }

            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab customTab = tabLayout.getTabAt(i);

                if (customTab != null) {
                    View v = LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom, null);
                    ImageView imageTab = (ImageView) v.findViewById(R.id.tab_icon);
                    imageTab.setImageResource(tabIcons[i]);
                    customTab.setCustomView(v);
                }
            }
        }

        backStack = new IntStack();
        // The builder gets the saved bundle, the fragment manager and the content frame id. This
        // activity acts both as the change listener and as the fragment provider for
        // tabTitles.length tabs.
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(
                savedInstanceState,
                getSupportFragmentManager(),
                R.id.content_frame);
        builder.fragmentChangeListener = this;
        builder.setFragmentProvider(this, tabTitles.length);
        navigator = builder.build();

        // Tab 0 is shown at start but is not pushed, so backStack holds only selections the user
        // made later.
        navigator.showTab(0);

        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab detaches with a null argument and then shows the same position
                // again.
                navigator.detachFragment(null);
                navigator.showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is pushed before the tab is shown. Selecting tab 2 and then tab 1
                // leaves 2 and 1 on the stack.
                backStack.push(tab.getPosition());
                navigator.showTab(tab.getPosition());
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Selects a tab from code while tabListener is detached, so moving back through tabs does not
     * push onto backStack again. It then marks only that tab's custom view as selected. It throws
     * if no tab exists at that index.
     */
    public final void selectTab(int tab) {
        tabLayout.removeOnTabSelectedListener(tabListener);
        tabLayout.getTabAt(tab).select();
        tabLayout.addOnTabSelectedListener(tabListener);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab customTab = tabLayout.getTabAt(i);
            if (tab != i) {
                customTab.getCustomView().setSelected(false);
            } else {
                customTab.getCustomView().setSelected(true);
            }

        }
    }


    @Override
    public void onBackPressed() {
        // A back press first pops within the current tab's fragments. Only at a root fragment does
        // it use the tab stack.
        if (!navigator.isRootFragment()) {
            navigator.popFragment();
        } else {
            if (backStack.isEmpty()) {
                super.onBackPressed();
            } else {
                // With two or more entries, the popped position is shown and selected. With
                // exactly one entry, tab 0 is shown and the stack is emptied, so the next back
                // press at a root fragment falls through to the default behaviour.
                if (backStack.size() > 1) {
                    int previousTab = backStack.pop();
                    navigator.showTab(previousTab);
                    selectTab(previousTab);
                } else {
                    navigator.showTab(0);
                    selectTab(0);
                    backStack.items.clear();
                }
            }
        }
    }
}
