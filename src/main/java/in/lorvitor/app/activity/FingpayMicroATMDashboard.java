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

import app.ui.listeners2.AmountScreen;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.EndDateFragment;
import in.lorvitor.app.activity.MicroAtmHistoryFragment;
import app.ui.listeners2.PersonalFormFragment;
import app.ui.listeners.FingpayDashboardCloseClickListener;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

/**
 * Micro ATM dashboard with four bottom tabs, each keeping its own fragment stack in
 * FragmentNavigator. Back pops fragments first, then walks the tab history in backStack.
 */
public class FingpayMicroATMDashboard extends AppCompatActivity
        implements BaseFragment.FragmentProviderCallback, FragmentNavigator.NavigatorListener,
        FragmentNavigator.FragmentChangeListener {
    public TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    public FragmentNavigator navigator;
    public MaterialToolbar toolbar;
    public AppCompatActivity activity;
    /**
     * Looked up by tab index. It needs an entry for every title in recharge_tabs, or the icon
     * lookup in onCreate goes out of bounds.
     */
    public int[] tabIcons={
            R.drawable.home_selector,
            R.drawable.report_selector,
            R.drawable.history_selector,
            R.drawable.support_selector
    };
    public String[] tabTitles;
    public IntStack backStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingpay_micro_atm_dashboard);
        activity = this;
        // The tab count comes from recharge_tabs. tabIcons and getRootFragment only cover four
        // positions, so this array must not grow past four.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FingpayDashboardCloseClickListener(this));
        tabLayout= findViewById(R.id.bottom_tab_layout);
        FrameLayout mFrameLayout= findViewById(R.id.content_frame);
        if(tabLayout != null){
            for (int i = 0; i < tabTitles.length; i++) {
                tabLayout.addTab(tabLayout.newTab());

                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    // No parent is given because the inflated view is assigned to the tab itself.
                    View tabView = LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom, null);
                    ImageView iconView = tabView.findViewById(R.id.tab_icon);
                    iconView.setImageResource(tabIcons[i]);
                    tab.setCustomView(tabView);
                }
            }
        }
        // Holds the tab indexes that back navigation replays. Only the tab listener pushes to it.
        backStack = new IntStack();

        /*
         * Tab based navigator with one root fragment per tab
         * */
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String navigatorTag = FragmentNavigator.TAG;
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, supportFragmentManager,
                R.id.content_frame);
        builder.listener = this;
        // One root fragment is requested per index via getRootFragment. The count must not exceed
        // the cases handled there.
        builder.rootFragments(this, tabTitles.length);
        navigator = builder.build();
        // Runs before the listener is added, so opening on tab 0 leaves backStack empty.
        navigator.switchTab(0);
        // One callback clears the stack and switches tabs. The other also pushes the tab index
        // onto backStack for later back presses.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                navigator.clearStack(null);
                navigator.switchTab(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab){
                backStack.push(tab.getPosition());
                navigator.switchTab(tab.getPosition());

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case 0:
                return new AmountScreen();
            case 1:
                return new PersonalFormFragment();
            case 2:
                return new MicroAtmHistoryFragment();
            case 3:
                return new EndDateFragment();
            default:
                // Reached for any index other than 0 to 3, such as a fifth title in recharge_tabs.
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
            if (backStack.isEmpty()) {   //There is no tabbar history
                super.onBackPressed();
            } else {//There is tabbar history
                // When more than one tab is recorded, the popped index becomes the visible tab and
                // is marked selected.
                if(backStack.size() > 1){
                    int newIndex = backStack.pop();//remove last item because it will be showed at next line
                    navigator.switchTab(newIndex);//select the last item in history
                    selectTab(newIndex);
                }else{
                    // With one entry left, back goes to tab 0 and clears the history, so the
                    // following back at a root leaves the activity.
                    navigator.switchTab(0);
                    selectTab(0);
                    backStack.items.clear();
                }
            }
        }
    }
    /**
     * The tab is selected in the bar without its listener, and each inflated tab's view state is
     * set. The navigator is not called.
     */
    public final void selectTab(int index){
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.getTabAt(index).select();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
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
        super.onSaveInstanceState(outState);
        if (navigator !=null){
            // Written after super into the bundle that the Builder later reads, so the fragment
            // stacks survive recreation.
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
