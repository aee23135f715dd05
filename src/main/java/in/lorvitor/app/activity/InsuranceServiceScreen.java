/*
 * Presents four insurance screens in a bottom tab bar, with a FragmentNavigator showing the chosen
 * one in content_frame. In onCreate, each title array entry becomes an icon tab, the navigator is
 * built from the fragment manager and saved state, tab 0 is shown, and then the tab listener goes
 * on. Each tap pushes its index onto backStack and switches the navigator. onBackPressed first
 * clears deeper fragments, then walks backStack, then returns to tab 0 and finally exits.
 * onActivityResult shows an error dialog for a refused complaint form result.
 */
package in.lorvitor.app.activity;

import android.content.Intent;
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

import app.aeps.util.UiUtils;
import app.ui.listeners.InsuranceCloseListener;
import app.ui.listeners2.BaseFragment;
import in.lorvitor.app.activity.InsuranceHomeFragment;
import in.lorvitor.app.activity.InsuranceReportFragment;
import app.ui.listeners2.SearchFieldFragment;
import app.ui.listeners2.TopListScreen;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

public class InsuranceServiceScreen extends AppCompatActivity
        implements BaseFragment.FragmentProviderCallback,FragmentNavigator.NavigatorListener, FragmentNavigator.FragmentChangeListener {

    public MaterialToolbar toolbar ;
    public FragmentNavigator fragmentTabs;
    /**
     * History of tapped tab indices; only onTabSelected adds to it, and only onBackPressed removes
     * from it.
     */
    public IntStack backStack;
    public TabLayout bottomTabLayout;
    private TabLayout.OnTabSelectedListener tabListener;
    public AppCompatActivity activity;
    public String [] tabTitles;

    /**
     * Icons follow tab order; the title array needs no more entries than this array holds.
     */
    public int[] tabIcons = {
            R.drawable.home_selector,
            R.drawable.report_selector,
            R.drawable.history_selector,
            R.drawable.support_selector
    };

    /**
     * Passes the fragment to the navigator once it exists; earlier calls are dropped by the null
     * check.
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
     * Index 0 is the home screen, 1 the report, 2 TopListScreen, 3 SearchFieldFragment, each newly
     * created. Other indices throw IllegalStateException, so the navigator must only ask for 0 to
     * 3.
     */
    @Override
    public Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new InsuranceHomeFragment();
            case 1:
                return new InsuranceReportFragment();
            case 2:
                return new TopListScreen();
            case 3:
                return new SearchFieldFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void onFragmentStateChange(Fragment fragment, FragmentNavigator.FragmentState fragmentState) {
        getSupportActionBar();
    }

    /**
     * Selects a tab for the back handler without running tabListener. Otherwise the select() call
     * would push the index and switch the navigator again. The loop then sets the selected flag on
     * every tab's custom view, true only for the target.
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
        // While the current tab shows a fragment above its root, back only clears that fragment.
        if (!fragmentTabs.isRootFragment()) {
            fragmentTabs.clearFragment();
        } else {
            if (backStack.isEmpty()) {
                // With an empty record, the default back handling closes the activity.
                super.onBackPressed();
            } else if (backStack.size() > 1) {
                // Several records: the index pop returns is shown, and selectTab updates the bar
                // without re-recording it.
                int lastTabIndex = backStack.pop();
                fragmentTabs.switchTo(lastTabIndex);

                selectTab(lastTabIndex);

            } else {
                //Default First Tab
                fragmentTabs.switchTo(0);

                selectTab(0);

                // One record left, e.g. a single tap on tab 3: back returns to tab 0 and the
                // record is emptied, so the next back exits.
                backStack.items.clear();
            }

        }
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_service_screen);
        activity = this;

        // Tab count comes from this array's length; no title text is set on the tabs.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new InsuranceCloseListener(this));
        bottomTabLayout = (TabLayout)findViewById(R.id.bottom_tab_layout);
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content_frame);


        if (bottomTabLayout != null) {
            TabLayout.Tab tab = null;

            for (int i = 0; i < tabTitles.length; i++) {


                // Added before getTabAt(i), so i always names the tab just created and gets
                // tabIcons[i].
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

        // A new, empty history on each creation; only the navigator's state survives recreation
        // through saveState.
        backStack =  new IntStack();
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, fragmentManager,
                R.id.content_frame);
        builder.changeListener = this;
        builder.setup(this, tabTitles.length);
        fragmentTabs = builder.build();

        // Shown before tabListener is attached, so the initial tab, including the bar
        // auto-selecting its first added tab, is never pushed.
        fragmentTabs.switchTo(0);


        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A repeat tap on the current tab calls detachFragment(null), then switchTo on
                // that position, and leaves backStack alone.
                fragmentTabs.detachFragment(null);

                fragmentTabs.switchTo(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Records every selection before switching; repeated tabs are pushed again each time.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support tab's complaint form (request 100) shows a registered complaint itself; a refused one's reason shows here.
        if (requestCode == 100 && data != null && resultCode != RESULT_OK) {
            UiUtils.showStatusDialog(this, "Error", data.getStringExtra("Message"), "error");
        }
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
        // Stores the navigator's state for the Builder to read on recreation; the null check
        // covers a save before it was built.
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
