/*
 * Hosts a bottom tab bar in which each tab owns a root fragment, and a FragmentNavigator swaps
 * fragments inside content_frame. The tab count comes from the recharge_tabs string array.
 * tabIcons and getRootFragment both cover only four indexes, so that array must not be longer. Tab
 * selections push their positions onto backStack. onBackPressed first pops fragments inside the
 * current tab, then walks that tab history back toward tab 0. selectTab moves the bar during that
 * walk without firing the listener again. The navigator is built and shows tab 0 before the
 * listener is added.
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

import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.BusinessFormFragment;
import in.lorvitor.app.activity.EPanHomeFragment;
import in.lorvitor.app.activity.EPanSupportFragment;
import app.ui.listeners2.ReportsFragment;
import app.ui.listeners.EPanCardFinishListener;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

/**
 * Activity that provides root fragments to the navigator and pushes detail fragments through
 * addFragment.
 */
public class EPanCardServiceScreen extends AppCompatActivity
        implements BaseFragment.FragmentProviderCallback, FragmentNavigator.NavigatorListener,
        FragmentNavigator.FragmentChangeListener {

    public TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    public FragmentNavigator navigator;
    public MaterialToolbar toolbar;
    public AppCompatActivity activity;
    /**
     * One icon per tab position, indexed by the loop in onCreate; a fifth title would run past
     * this array.
     */
    public int[] tabIcons={
            R.drawable.home_selector,
            R.drawable.report_selector,
            R.drawable.history_selector,
            R.drawable.support_selector
    };
    /**
     * Read from recharge_tabs; only its length is used, to size the tab bar and the navigator.
     */
    public String[] tabTitles;
    /**
     * History of tab positions chosen by the user, consumed by onBackPressed.
     */
    public IntStack backStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_pan_card_service_screen);
        activity = this;
        // Every loop over tabs below uses this length, so it decides how many tabs and root
        // fragments exist.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new EPanCardFinishListener(this));
        tabLayout= findViewById(R.id.bottom_tab_layout);
        FrameLayout mFrameLayout= findViewById(R.id.content_frame);
        if(tabLayout != null){
            for (int i = 0; i < tabTitles.length; i++) {
                // Each new tab is appended, so getTabAt(i) just after returns that same tab; the
                // first tab added also becomes selected, before any listener is attached.
                tabLayout.addTab(tabLayout.newTab());

                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    // Inflated without a parent so the tab applies its own layout params;
                    // selectTab later toggles this view's selected state.
                    View tabView = LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom, null);
                    ImageView iconView = tabView.findViewById(R.id.tab_icon);
                    iconView.setImageResource(tabIcons[i]);
                    tab.setCustomView(tabView);
                }
            }
        }
        // Starts empty because the initial selection of tab 0 happens before the listener exists.
        backStack = new IntStack();

        /*
         * Tab based navigator with one root fragment per tab
         * */
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String navigatorTag = FragmentNavigator.TAG;
        // The builder receives savedInstanceState, the same kind of bundle that
        // onSaveInstanceState hands to navigator.onSaveInstanceState.
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, supportFragmentManager,
                R.id.content_frame);
        builder.listener = this;
        // Passes this activity as the fragment provider, whose getRootFragment supplies a root for
        // each of the tabTitles.length indexes.
        builder.rootFragments(this, tabTitles.length);
        navigator = builder.build();
        // Shows tab 0 first; it is not recorded in backStack, so back-navigation treats tab 0 as
        // the home position.
        navigator.switchTab(0);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab empties its fragment stack and shows its root
                // again, without touching backStack.
                navigator.clearStack(null);
                navigator.switchTab(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab){
                // Records the position before switching; for example, tapping tab 2 and then tab 1
                // leaves backStack holding 2 and 1.
                backStack.push(tab.getPosition());
                navigator.switchTab(tab.getPosition());

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    @Override
    public Fragment getRootFragment(int index) {
        // Positions 0 to 3 map to fixed fragment types; any other index throws, so the tab count
        // must stay at four or fewer.
        switch (index) {
            case 0:
                return new EPanHomeFragment();
            case 1:
                return new BusinessFormFragment();
            case 2:
                return new ReportsFragment();
            case 3:
                return new EPanSupportFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void onFragmentChanged(Fragment fragment, int transactionType) {
        getSupportActionBar();
    }

    @Override
    public void onFragmentStateChanged(Fragment fragment,
                                      FragmentNavigator.FragmentState fragmentState) {
        getSupportActionBar();
    }

    @Override
    public void addFragment(Fragment fragment) {
        /*
         * Helper method for activity to push fragment
         * */
        if (navigator !=null){
            // Calls made before onCreate has built the navigator are dropped instead of failing.
            navigator.pushFragment(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        /*
         * Use the navigator to clear fragments from the stack one by one
         * */

        if (!navigator.isRootFragment()) {//boolean to check if fragment stack is at index 0 or not
            //if not dismiss one by one
            navigator.popFragment();
        } else {
            // An empty history at the root of a tab lets the default back behaviour close the
            // activity.
            if (backStack.isEmpty()) {   //There is no tabbar history
                super.onBackPressed();
            } else {//There is tabbar history
                // Example: after only tab 3 was chosen, backStack holds one entry, so back returns
                // to tab 0 and clears the history; the next back then closes the activity.
                if(backStack.size() > 1){
                    int newIndex = backStack.pop();//remove last item because it will be showed at next line
                    navigator.switchTab(newIndex);//select the last item in history
                    selectTab(newIndex);
                }else{
                    navigator.switchTab(0);
                    selectTab(0);
                    backStack.items.clear();
                }
            }
        }
    }
    /**
     * Selects the tab in the bar without its listener, and sets the selected state of the inflated
     * tab views, so exactly one index appears selected. It makes no navigator call.
     */
    public final void selectTab(int index){
        // Removing the listener keeps select() from pushing the restored index onto backStack and
        // switching the navigator a second time.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.getTabAt(index).select();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Every tab had a custom view set in onCreate, so getCustomView() is non-null for indexes
        // below tabTitles.length.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (index != i){
                tab.getCustomView().setSelected(false);
            }else {
                tab.getCustomView().setSelected(true);
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first, and then the navigator adds its stack state to the same bundle.
        super.onSaveInstanceState(outState);
        if (navigator !=null){
            navigator.onSaveInstanceState(outState); //save navigation stack in bundle
        }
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
