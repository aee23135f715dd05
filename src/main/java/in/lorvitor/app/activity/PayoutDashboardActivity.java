/*
 * Hosts the payout section as bottom tabs whose fragment stacks are managed by a FragmentNavigator
 * inside content_frame. onCreate copies intent extras into static fields and the user data into
 * PreferenceStore, then builds icon tabs. It registers this activity as the navigator's
 * root-fragment source through createFragment and as its transaction listener, and opens tab 0.
 * User tab selections are recorded in an IntStack, so onBackPressed first pops fragments within a
 * tab and then steps back through the tab history. selectBottomTab updates the bar without firing
 * the selection listener, so back navigation adds nothing to that history.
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

import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.PartyFragment;
import in.lorvitor.app.activity.PayoutHistoryFragment;
import in.lorvitor.app.activity.PayoutHomeFragment;
import in.lorvitor.app.activity.PayoutReportFragment;
import app.ui.listeners.PayoutClearFinishListener;
import app.response.FragmentNavigator;
import app.response.IntStack;
import app.response.PreferenceStore;

import in.co.gurupay.R;

public class PayoutDashboardActivity extends AppCompatActivity implements BaseFragment.FragmentProviderCallback, FragmentNavigator.NavigatorListener, FragmentNavigator.FragmentChangeListener {

    /**
     * These static values outlive the activity instance: a value from an earlier launch remains
     * unless its extra is present again or a back press resets it to empty.
     */
    public static String customerName = "";
    public static String amount = "";
    public static String mobileNumber = "";
    public static String emailId = "";
    public AppCompatActivity activity;
    public String userData;
    public MaterialToolbar toolbar;
    public TabLayout bottomTabLayout;
    /**
     * Kept in a field so selectBottomTab can detach and reattach the same listener.
     */
    private TabLayout.OnTabSelectedListener tabListener;
    public String[] tabTitles;

    public FragmentNavigator navigator;
    public IntStack backStack;

    /**
     * Indexed by tab position, so there must be at least as many icons as entries in tabTitles.
     */
    public int[] tabIcons = {R.drawable.home_selector, R.drawable.report_selector,
            R.drawable.history_selector, R.drawable.support_selector};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_dashboard);
        activity = this;
        // The array length sets both the number of tabs and the navigator's root count;
        // createFragment and tabIcons handle only positions 0 to 3, so the array can have at most
        // four entries.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("UserData"))
                userData = bundle.getString("UserData");

            if (bundle.containsKey("Customer_name"))
                customerName = bundle.getString("Customer_name");

            if (bundle.containsKey("Amount"))
                amount = bundle.getString("Amount");

            if (bundle.containsKey("Mobile_No"))
                mobileNumber = bundle.getString("Mobile_No");

            if (bundle.containsKey("Email_Id"))
                emailId = bundle.getString("Email_Id");
        }

        // The instance is not kept; it is created before the static setUserData call below.
        new PreferenceStore(this);
        System.out.println("userData:" + userData);
        PreferenceStore.setUserData(userData);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PayoutClearFinishListener(this));

        bottomTabLayout = findViewById(R.id.bottom_tab_layout);

        final FrameLayout contentFrame = findViewById(R.id.content_frame);

        if (bottomTabLayout != null)
        {
            for (int i = 0; i < tabTitles.length; i++)
            {
                TabLayout tabLayout = bottomTabLayout;

                // Each new tab gets a custom view inflated from tab_item_bottom with the icon for
                // its position; no title text is set on it.
                tabLayout.addTab(tabLayout.newTab());

                TabLayout.Tab tab = bottomTabLayout.getTabAt(i);
                if (tab != null) {

                    final View customView = LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom, null);
                    final ImageView imageView = customView.findViewById(R.id.tab_icon);
                    imageView.setImageResource(tabIcons[i]);
                    tab.setCustomView(customView);
                }
            }
        }

        backStack = new IntStack();


        // savedInstanceState is given to the builder, and onSaveInstanceState later writes the
        // navigator's state into the outgoing bundle.
        final FragmentNavigator.Builder navigatorBuilder = new FragmentNavigator.Builder(savedInstanceState, getSupportFragmentManager(), R.id.content_frame);
        navigatorBuilder.transactionListener = this;
        // Registers createFragment as the factory for tabTitles.length root fragments.
        navigatorBuilder.setRootFragmentListener(this, tabTitles.length);
        navigator = navigatorBuilder.build();
        // Showing tab 0 here does not push onto backStack, so the history starts empty.
        navigator.switchTab(0);


        tabListener = new TabLayout.OnTabSelectedListener() {

            // Reselection leaves backStack unchanged, so tapping the active tab adds no history
            // entry.
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                navigator.clearStack(null);
                navigator.switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Each user selection is pushed before switching; for example, tapping tab 1 and
                // then tab 2 leaves two entries.
                backStack.push(tab.getPosition());
                navigator.switchTab(tab.getPosition());
            }
        };
        bottomTabLayout.addOnTabSelectedListener(tabListener);
    }

    @Override
    public void openFragment(final Fragment fragment) {
        if (navigator != null)
            navigator.pushFragment(fragment);
    }

    @Override
    public void onTabTransaction(final Fragment fragment, int i) {
        getSupportActionBar();
    }

    @Override
    public Fragment createFragment(final int i) {
        Fragment fragment;

        switch (i) {
            case 0:
                fragment = new PayoutHomeFragment();
                break;
            case 1:
                fragment = new PayoutReportFragment();
                break;
            case 2:
                fragment = new PayoutHistoryFragment();
                break;
            case 3:
                fragment = new PartyFragment();
                break;
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }

        return fragment;
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragmentNavigator.FragmentState fragmentState) {
        getSupportActionBar();
    }

    /**
     * Selects the tab in the TabLayout with its listener removed, so no listener fires, and
     * toggles each custom view's selected state.
     */
    public final void selectBottomTab(int pos) {
        bottomTabLayout.removeOnTabSelectedListener(tabListener);
        // pos must be a valid tab index, because getTabAt returns null for positions past the tab
        // count.
        bottomTabLayout.getTabAt(pos).select();
        bottomTabLayout.addOnTabSelectedListener(tabListener);
        for (int i = 0; i < tabTitles.length; i++) {
            final TabLayout.Tab tab = bottomTabLayout.getTabAt(i);
            if (pos != i)
                tab.getCustomView().setSelected(false);
            else
                tab.getCustomView().setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {

        // Pop within the current tab first, then walk back through the visited tabs
        if (!navigator.isRootFragment()) {
            navigator.popFragment();
        } else if (backStack.isEmpty()) {
            super.onBackPressed();
        } else if (backStack.size() > 1) {
            final int previousTab = backStack.pop();
            navigator.switchTab(previousTab);
            selectBottomTab(previousTab);
        } else {
            navigator.switchTab(0);
            selectBottomTab(0);
            backStack.items.clear();
        }

        // Runs after every branch, including the one that leaves the activity.
        customerName = "";
        amount = "";
        mobileNumber = "";
        emailId = "";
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

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores navigator state in the bundle that is passed back to the builder in onCreate when
        // the activity is recreated.
        if (navigator != null)
            navigator.onSaveInstanceState(savedInstanceState);
    }
}
