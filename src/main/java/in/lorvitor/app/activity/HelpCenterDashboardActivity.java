/*
 * Hosts four help-center screens behind a bottom tab bar, with a FragmentNavigator swapping them
 * inside content_frame. onCreate builds one icon tab per entry of the title array and builds the
 * navigator with this activity as its change listener. It then shows index 0 and only after that
 * attaches the tab listener. User tab taps push the tab index onto backStack and switch the
 * navigator. The back key first lets the navigator clear a deeper fragment, then walks backStack,
 * then falls back to tab 0 and finally to the default back handling.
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

import app.ui.listeners.HelpCenterCloseListener;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.ComplainSearchFragment;
import app.ui.listeners2.ComplaintListFragment;
import app.ui.listeners2.DepartmentSupportFragment;
import app.ui.listeners2.TrainingVideoFragment;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

public class HelpCenterDashboardActivity extends AppCompatActivity
        implements BaseFragment.FragmentProviderCallback,FragmentNavigator.NavigatorListener, FragmentNavigator.FragmentChangeListener {

    public MaterialToolbar toolbar ;
    public FragmentNavigator fragmentTabs;
    /**
     * Tab indices pushed by onTabSelected. onBackPressed pops and clears it, and selectTab never
     * adds to it.
     */
    public IntStack backStack;
    public TabLayout bottomTabLayout;
    private TabLayout.OnTabSelectedListener tabListener;
    public AppCompatActivity activity;
    public String [] tabTitles;

    /**
     * Icons in tab order: entry i goes on the tab built for title i, so the title array must not
     * have more entries than this one.
     */
    public int[] tabIcons = {
            R.drawable.new_complain_selector,
            R.drawable.search_complain_selector,
            R.drawable.dept_support_selector,
            R.drawable.training_video_selector
    };

    public HelpCenterDashboardActivity() {
    }

    /**
     * Hands a ready fragment to the navigator. The null check skips calls that arrive before
     * onCreate has built fragmentTabs.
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
     * Maps a tab index to a new instance: 0 complaint list, 1 complaint search, 2 department
     * support, 3 training videos. Any other index throws IllegalStateException, so every index the
     * navigator asks for must be one of these four.
     */
    @Override
    public Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new ComplaintListFragment();
            case 1:
                return new ComplainSearchFragment();
            case 2:
                return new DepartmentSupportFragment();
            case 3:
                return new TrainingVideoFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void onFragmentStateChange(Fragment fragment, FragmentNavigator.FragmentState fragmentState) {
        getSupportActionBar();
    }

    /**
     * Moves the tab bar without recording the move. The listener is off during select(), so
     * onTabSelected neither pushes onto backStack nor switches the navigator a second time after
     * the back handler already has. The loop then marks only the chosen tab's custom view as
     * selected.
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
        // A deeper fragment inside the current tab is cleared first; tab history is used only once
        // the navigator is at its root fragment.
        if (!fragmentTabs.isRootFragment()) {
            fragmentTabs.clearFragment();
        } else {
            if (backStack.isEmpty()) {
                super.onBackPressed();
            } else if (backStack.size() > 1) {
                int lastTabIndex = backStack.pop();
                fragmentTabs.switchTo(lastTabIndex);

                selectTab(lastTabIndex);

            } else {
                //Default First Tab
                fragmentTabs.switchTo(0);

                selectTab(0);

                // Exactly one entry, e.g. after a single tap on tab 2: back shows tab 0 and
                // empties the record. The next back at tab 0 then finds nothing recorded and
                // leaves through super.onBackPressed.
                backStack.items.clear();
            }

        }
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center_dashboard);
        activity = this;

        // Only the length of this array is used; the tabs get icon views but no title text.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new HelpCenterCloseListener(this));
        bottomTabLayout = (TabLayout)findViewById(R.id.bottom_tab_layout);
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content_frame);


        if (bottomTabLayout != null) {
            TabLayout.Tab tab = null;

            for (int i = 0; i < tabTitles.length; i++) {


                // The tab is added before getTabAt(i) reads it back, so the custom view is set on
                // the tab just created.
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

        // Created fresh on every onCreate. Only the navigator gets savedInstanceState, so recorded
        // tab history starts empty after recreation.
        backStack =  new IntStack();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Receives savedInstanceState so the navigator can read what onSaveInstanceState stored
        // through saveState.
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, fragmentManager,
                R.id.content_frame);
        builder.changeListener = this;
        builder.setup(this, tabTitles.length);
        fragmentTabs = builder.build();

        // This runs before tabListener exists. The first addTab already selected tab 0 in the bar,
        // and with no listener attached neither that selection nor this switch reaches backStack.
        fragmentTabs.switchTo(0);


        tabListener = new TabLayout.OnTabSelectedListener() {
            // Tapping the current tab calls detachFragment(null) and switches to the same
            // position, leaving backStack as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                fragmentTabs.detachFragment(null);

                fragmentTabs.switchTo(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Every user selection is pushed, duplicates included: going to tabs 1, 2, 1 leaves
            // three entries.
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
        // Navigator state goes into the bundle the Builder reads on recreation; the null check
        // covers a save before fragmentTabs was built.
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
