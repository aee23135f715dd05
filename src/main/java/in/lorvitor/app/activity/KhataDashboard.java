/*
 * Runs a three-tab khata dashboard: a bottom tab bar drives a FragmentNavigator inside
 * content_frame, and backStack records tab taps for the back key. Before the tabs are built,
 * onCreate keeps the soft keyboard hidden and copies the UserData extra into PreferenceStore. The
 * tab setup follows the same order as the other dashboards: tabs with icons, then the navigator,
 * then tab 0, then the listener. onBackPressed clears deeper fragments first, then replays
 * recorded taps, then returns to tab 0, and finally exits.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.ui.listeners.KhataDashboardCloseListener;
import app.ui.listeners2.BaseFragment;
import in.lorvitor.app.activity.CreateAccountFragment;
import in.lorvitor.app.activity.ReminderFragment;
import app.ui.listeners2.TopTenScreen;
import app.response.FragmentNavigator;
import app.response.IntStack;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class KhataDashboard extends AppCompatActivity
        implements BaseFragment.FragmentProviderCallback,FragmentNavigator.NavigatorListener, FragmentNavigator.FragmentChangeListener {

    public MaterialToolbar toolbar ;
    public FragmentNavigator fragmentTabs;
    /**
     * Indices pushed on each user tab selection; onBackPressed pops them or clears them.
     */
    public IntStack backStack;
    public TabLayout bottomTabLayout;
    private TabLayout.OnTabSelectedListener tabListener;
    public AppCompatActivity activity;
    public String [] tabTitles;
    /**
     * Raw UserData extra, or null when the intent carries none.
     */
    public String userData;
    /**
     * Three icons for three tabs, so khata_tabs must have at most three entries or the tab loop
     * indexes past this array.
     */
    public int[] tabIcons = {
            R.drawable.home_selector,
            R.drawable.create_account_selector,
            R.drawable.reminder_selector
    };

    /**
     * Drops the fragment when called before fragmentTabs is built in onCreate.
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
     * Index 0 gives TopTenScreen, 1 CreateAccountFragment, 2 ReminderFragment. Index 3 or higher,
     * or a negative one, throws IllegalStateException.
     */
    @Override
    public Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new TopTenScreen();
            case 1:
                return new CreateAccountFragment();
            case 2:
                return new ReminderFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void onFragmentStateChange(Fragment fragment, FragmentNavigator.FragmentState fragmentState) {
        getSupportActionBar();
    }

    /**
     * Re-selects a tab on the back path with the listener detached, so backStack is not pushed and
     * the navigator, already switched, is not switched twice. Each custom view is then marked
     * selected only at the given index.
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
        // Fragments opened inside the current tab are cleared before any tab history is used.
        if (!fragmentTabs.isRootFragment()) {
            fragmentTabs.clearFragment();
        } else {
            if (backStack.isEmpty()) {
                super.onBackPressed();
            } else if (backStack.size() > 1) {
                // With several entries, the navigator and the bar both move to the index pop
                // returns.
                int lastTabIndex = backStack.pop();
                fragmentTabs.switchTo(lastTabIndex);

                selectTab(lastTabIndex);

            } else {
                //Default First Tab
                fragmentTabs.switchTo(0);

                selectTab(0);

                // One entry left: tab 0 is shown and the history is emptied, so the following back
                // reaches super.onBackPressed and closes the screen.
                backStack.items.clear();
            }

        }
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khata_dashboard);
        activity = this;

        tabTitles = getResources().getStringArray(R.array.khata_tabs);
        // The keyboard is hidden only when a focused view with a window token already exists.
        if(this.getCurrentFocus()!=null && this.getCurrentFocus().getWindowToken()!=null) {
            System.out.println("getCurrentFocus() in frag");
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Keeps the soft keyboard hidden when this window gains focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        Bundle extras =  getIntent().getExtras();
        // A missing extra leaves userData null, and null is what gets printed and stored below.
        if(extras!=null){
            if(extras.containsKey("UserData")){
                userData = extras.getString("UserData");
            }
        }
        // The store is constructed with this context before the static setter below runs; the
        // instance itself is not kept.
        new PreferenceStore(this);
        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("userData:"),userData,System.out);
        PreferenceStore.setUserData(userData);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new KhataDashboardCloseListener(this));
        bottomTabLayout = (TabLayout)findViewById(R.id.bottom_tab_layout);
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content_frame);


        if (bottomTabLayout != null) {
            TabLayout.Tab tab = null;

            for (int i = 0; i < tabTitles.length; i++) {


                // Each new tab is read back by index and given a tab_item_bottom view with the
                // matching icon.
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

        // Fresh on every creation; tab history is not kept across recreation.
        backStack =  new IntStack();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // savedInstanceState lets the navigator read back what saveState stored; setup gets this
        // activity and the three-tab count.
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, fragmentManager,
                R.id.content_frame);
        builder.changeListener = this;
        builder.setup(this, tabTitles.length);
        fragmentTabs = builder.build();

        // Runs before tabListener is attached, so neither this switch nor the bar's automatic
        // selection of its first tab is recorded.
        fragmentTabs.switchTo(0);


        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection calls detachFragment(null) and switches to the same tab without
                // recording anything.
                fragmentTabs.detachFragment(null);

                fragmentTabs.switchTo(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Pushes then switches; tapping tab 1, then 2, then 1 again leaves three entries.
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
        // Saves the navigator's state into the bundle, guarded for a save that comes before it
        // exists.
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
