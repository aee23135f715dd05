/*
 * Shows four cash-deposit screens under a bottom tab bar, with a FragmentNavigator swapping them
 * inside content_frame. onCreate turns each entry of the title array into an icon tab, builds the
 * navigator over the fragment manager, shows tab 0 and attaches the tab listener last. Taps are
 * recorded in backStack before the navigator switches. onBackPressed replays that record, using
 * selectTab to move the bar without recording the move again.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.ui.listeners.CashDepositCloseListener;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.ClearFragment;
import app.ui.listeners2.OtpScreen;
import app.ui.listeners2.ProfileFormFragment;
import app.aeps.ui.ReportFragment;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

public class ICICICashDepositDashboard extends AppCompatActivity
        implements BaseFragment.FragmentProviderCallback,FragmentNavigator.NavigatorListener, FragmentNavigator.FragmentChangeListener {

    public MaterialToolbar toolbar ;
    public FragmentNavigator fragmentTabs;
    /**
     * Filled only by onTabSelected; read and emptied by onBackPressed.
     */
    public IntStack backStack;
    public TabLayout bottomTabLayout;
    private TabLayout.OnTabSelectedListener tabListener;
    public AppCompatActivity activity;
    public String [] tabTitles;

    /**
     * One icon per tab in tab order; the title array must not be longer than this, or building the
     * tabs runs past its end.
     */
    public int[] tabIcons = {
            R.drawable.home_selector,
            R.drawable.report_selector,
            R.drawable.history_selector,
            R.drawable.support_selector
    };

    /**
     * The null check drops fragments offered before onCreate has built the navigator.
     */
    @Override
    public void onFragmentReady(Fragment fragment) {
        if (fragmentTabs != null) {
            fragmentTabs.attachFragment(fragment);
        }
    }
    @Override
    public void onFragmentChanged(Fragment fragment, int index) {
        getSupportActionBar();
    }


    /**
     * Index 0 gives OtpScreen, 1 ReportFragment, 2 ProfileFormFragment and 3 ClearFragment, each a
     * new instance. Anything else throws IllegalStateException.
     */
    @Override
    public Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new OtpScreen();
            case 1:
                return new ReportFragment();
            case 2:
                return new ProfileFormFragment();
            case 3:
                return new ClearFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void onFragmentStateChange(Fragment fragment, FragmentNavigator.FragmentState fragmentState) {
        getSupportActionBar();
    }

    /**
     * The listener is detached around select() so moving the bar from the back handler neither
     * pushes onto backStack nor triggers a second switchTo. Afterwards each custom view's selected
     * state is set, true only at the given index.
     */
    public final void selectTab(int selectedTabindex) {
        bottomTabLayout.removeOnTabSelectedListener(tabListener);
        bottomTabLayout.getTabAt(selectedTabindex).select();
        bottomTabLayout.addOnTabSelectedListener(tabListener);
        for (int i = 0; i < tabTitles.length ; i++) {
            TabLayout.Tab tabAt = bottomTabLayout.getTabAt(i);
            if(selectedTabindex== i)
                tabAt.getCustomView().setSelected(true);
            else
                tabAt.getCustomView().setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments stacked inside the current tab are cleared before any tab change.
        if (!fragmentTabs.isRootFragment()) {
            fragmentTabs.clearFragment();
        } else {
            // With no recorded taps, back is handled by the activity and leaves the screen.
            if (backStack.isEmpty()) {
                super.onBackPressed();
            } else if (backStack.size() > 1) {
                // For a record of several taps, the navigator and the bar both move to the index
                // pop returns.
                int lastTabIndex = backStack.pop();
                fragmentTabs.switchTo(lastTabIndex);

                selectTab(lastTabIndex);

            } else {
                //Default First Tab
                fragmentTabs.switchTo(0);

                selectTab(0);

                // A single recorded tap leads back to tab 0 and clears the record, so one more
                // back exits.
                backStack.items.clear();
            }

        }
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icici_cash_deposit_dashboard);
        activity = this;

        // Only the array's length is used for the tab count.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CashDepositCloseListener(this));
        bottomTabLayout = (TabLayout)findViewById(R.id.bottom_tab_layout);
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content_frame);


        if (bottomTabLayout != null) {
            TabLayout.Tab tab = null;

            for (int i = 0; i < tabTitles.length; i++) {


                // Each tab gets an inflated tab_item_bottom view whose icon comes from tabIcons at
                // the same index.
                bottomTabLayout.addTab(bottomTabLayout.newTab());

                tab = bottomTabLayout.getTabAt(i);
                if (tab != null) {
                    View customView = LayoutInflater.from (activity).inflate(R.layout.tab_item_bottom, null);

                    ImageView tabIcon = (ImageView) customView.findViewById(R.id.tab_icon);
                    tabIcon.setImageResource(tabIcons[i]);

                    tab.setCustomView(customView);

                }
            }
        }

        // Not restored from savedInstanceState, unlike the navigator.
        backStack =  new IntStack();
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, fragmentManager,
                R.id.content_frame);
        builder.changeListener = this;
        // setup receives this activity and the tab count; the Builder also holds
        // savedInstanceState for restoring what saveState wrote.
        builder.setup(this, tabTitles.length);
        fragmentTabs = builder.build();

        // Shown before tabListener is attached, so neither this switch nor the automatic selection
        // of the first added tab goes onto backStack.
        fragmentTabs.switchTo(0);


        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab calls detachFragment(null), then switchTo on the same
                // position, and records nothing.
                fragmentTabs.detachFragment(null);

                fragmentTabs.switchTo(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Pushes the position, then switches; taps on tabs 1, 3, 1 leave three entries.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Record the switch to this tab
                backStack.push(tab.getPosition());

                fragmentTabs.switchTo(tab.getPosition());
            }

        };
        bottomTabLayout.addOnTabSelectedListener(tabListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The null check covers a save before the navigator exists.
        super.onSaveInstanceState(outState);
        if (fragmentTabs != null) {
            fragmentTabs.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
