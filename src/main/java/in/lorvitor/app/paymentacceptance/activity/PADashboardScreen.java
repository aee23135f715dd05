/*
 * Runs a bottom-tab dashboard whose four tabs each keep a stack of fragments inside a
 * TabFragmentNavigator, built from getRootFragment. onCreate stores the intent's session values in
 * SessionPrefs, builds the tab views and wires tab selection to the navigator. It also records
 * tabs in TabHistory in the order they are first visited. Back first pops the current tab's stack,
 * then walks back through that history, and only then leaves the activity. onSaveInstanceState
 * writes the navigator's counter, selected tab, current fragment tag and stacks under the
 * navigator's keys, in the same Bundle that onCreate passes to the builder.
 */
package in.lorvitor.app.paymentacceptance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.ekyc.listeners.DashboardCloseListener;
import app.payment.link.AppBaseFragment;
import app.payment.link.PaymentCategoryFragment;
import app.payment.link.DateRangeFragment;
import app.payment.link.PaymentSession;
import app.payment.link.RefreshableFragment;
import app.dmt.util.SessionPrefs;
import app.dmt.util.TabFragmentNavigator;
import app.dmt.util.TabHistory;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONArray;

public class PADashboardScreen extends AppCompatActivity implements AppBaseFragment.FragmentChangeCallback, TabFragmentNavigator.TabNavigatorHost, TabFragmentNavigator.TabNavigatorListener {

    public AppCompatActivity activity;
    public String TAG = PADashboardScreen.class.getSimpleName();
    public MaterialToolbar toolbar;
    /**
     * These are static, so they are shared across instances and outlive the activity. Each is
     * overwritten only when its extra is present, so a value from an earlier launch stays
     * otherwise. receivableToken below behaves the same way and starts at 0.
     */
    public static String amount = "", mobileNumber = "", firebaseInstanceId = "";

    public TabLayout tabLayout;
    public String token,userData;
    public String encCredential;
    public static int receivableToken;

    public String[] tabTitles;
    /**
     * Icons are matched to tabTitles by index. recharge_tabs must not have more entries than this
     * array, or the loop in onCreate throws ArrayIndexOutOfBoundsException.
     */
    public int[] tabIcons = {
            R.drawable.home_selector,
            R.drawable.report_selector,
            R.drawable.history_selector,
            R.drawable.support_selector
    };

    public TabFragmentNavigator tabNavigator;
    public TabHistory tabHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_padashboard_screen);
        activity = PADashboardScreen.this;
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("Token")) {
                token = extras.getString("Token");
            }
            if (extras.containsKey("x-data-enc-cred")) {
                encCredential = extras.getString("x-data-enc-cred");
            }
            if (extras.containsKey("UserData")) {
                userData = extras.getString("UserData");
            }
            if (extras.containsKey("receivableToken")) {
                receivableToken = extras.getInt("receivableToken");
            }
            if (extras.containsKey("Amount")) {
                amount = extras.getString("Amount");
            }
            if (extras.containsKey("Mobile_No")) {
                mobileNumber = extras.getString("Mobile_No");
            }
            if (extras.containsKey("FIREBASE_INSTANCE_ID")) {
                firebaseInstanceId = extras.getString("FIREBASE_INSTANCE_ID");
            }
        }

        SessionPrefs sessionPrefs = new SessionPrefs(activity);
        SessionPrefs.setUserToken(token);
        SessionPrefs.setUserRandom(encCredential);
        // When the UserData extra was absent, userData is null, and putString with null removes
        // the user_data key.
        SessionPrefs.editor.putString("user_data", userData);
        SessionPrefs.editor.commit();
        SessionPrefs.editor.putString("KEY_FIREBASE_INSTANCE_ID", firebaseInstanceId);
        SessionPrefs.editor.commit();
        Log.e(TAG, "userData: " + userData);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new DashboardCloseListener(PADashboardScreen.this));

        tabLayout = findViewById(R.id.bottom_tab_layout);
        FrameLayout contentFrame = findViewById(R.id.content_frame);
        if (tabLayout != null) {
            for (int tabIndex = 0; tabIndex < tabTitles.length; tabIndex++) {
                tabLayout.addTab(tabLayout.newTab());
                TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                if (tab != null) {
                    View tabView = LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom, null);
                    ImageView imageView = tabView.findViewById(R.id.tab_icon);
                    imageView.setImageResource(tabIcons[tabIndex]);
                    // The custom view's selected state is what selectTab(int) below toggles.
                    tab.setCustomView(tabView);
                }
            }
        }

        tabHistory = new TabHistory();

        androidx.fragment.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        TabFragmentNavigator.TabNavigatorBuilder builder = new TabFragmentNavigator.TabNavigatorBuilder(savedInstanceState, supportFragmentManager, R.id.content_frame);
        builder.host = PADashboardScreen.this;
        int tabCount = tabTitles.length;
        builder.listener = PADashboardScreen.this;
        builder.tabCount = tabCount;
        // The limit is checked after the builder is filled but before the navigator is built. Four
        // titles pass, and six would throw.
        if (tabCount > 5) {
            throw new IllegalArgumentException("Number of tabs cannot be greater than 5");
        }
        tabNavigator = new TabFragmentNavigator(builder, builder.options, null);

        // The tab listener is attached only after this call, so the initial selection of tab 0 is
        // not recorded in tabHistory.
        tabNavigator.selectTab(0);
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Each tab is recorded once, in first-visit order, and returning to a tab does not
                // move it. For example, tapping 1, then 2, then 1, then 0 gives history [1, 2, 0].
                if (!tabHistory.history.contains(position)) {
                    tabHistory.history.add(Integer.valueOf(position));
                }
                tabNavigator.selectTab(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again clears its stack back to the root fragment.
                tabNavigator.popToRoot(null);
                tabNavigator.selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    @Override
    public void onTabFragmentChanged(Fragment fragment) {
        TabFragmentNavigator navigator = tabNavigator;
        if (navigator != null) {
            if (fragment != null && navigator.selectedTab != -1) {
                FragmentTransaction transaction = navigator.createTransaction(null);
                navigator.detachCurrent(transaction);
                transaction.add(navigator.containerId, fragment, navigator.generateTag(fragment));
                transaction.commit();
                navigator.executePendingTransactions();
                navigator.fragmentStacks.get(navigator.selectedTab).push(fragment);
                navigator.currentFragment = fragment;
                TabFragmentNavigator.TabNavigatorHost host = navigator.host;
                if (host != null) {
                    ((PADashboardScreen) host).getSupportActionBar();
                }
            }
        }
    }

    /**
     * The first fragment of each bottom tab (recharge_tabs): home (the collection methods), the
     * payment history, the report between two dates and the complaints raised.
     */
    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case 0:
                return new PaymentCategoryFragment();
            case 1:
                return new PaymentSession();
            case 2:
                return new DateRangeFragment();
            case 3:
                return new RefreshableFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    /**
     * Marks only the custom view at position as selected and clears every other one. A position of
     * -1 clears them all.
     */
    public final void selectTab(int position) {
        for (int tabIndex = 0; tabIndex < tabTitles.length; tabIndex++) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            if (position != tabIndex) {
                tab.getCustomView().setSelected(false);
            } else {
                tab.getCustomView().setSelected(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!tabNavigator.isOnRootTab()) {
            TabFragmentNavigator navigator = tabNavigator;
            if (navigator.isOnRootTab()) {
                throw new UnsupportedOperationException("You can not popFragment the rootFragment. If you need to change this fragment, use replaceFragment(fragment)");
            }
            int selectedTab = navigator.selectedTab;
            if (selectedTab == -1) {
                throw new UnsupportedOperationException("You can not pop fragments when no tab is selected");
            }
            // A stack of at most two entries, the root plus one pushed fragment, goes straight
            // back to the root. For example, [root, detail] calls popToRoot, while [root, list,
            // detail] pops only detail.
            if (1 >= navigator.fragmentStacks.get(selectedTab).size() - 1) {
                navigator.popToRoot(null);
            } else {
                FragmentTransaction transaction = navigator.createTransaction(null);
                for (int popped = 0; popped < 1; popped++) {
                    Fragment removed = navigator.fragmentManager.findFragmentByTag(navigator.fragmentStacks.get(navigator.selectedTab).pop().getTag());
                    if (removed != null) {
                        transaction.remove(removed);
                    }
                }
                boolean pushFragment = true;
                // The top fragment has already been popped and removed. When reattachPrevious
                // returns a fragment, that fragment is shown and not pushed again. Otherwise an
                // empty stack gets a new root fragment, which is pushed. A non-empty stack re-adds
                // its top fragment under its own tag without pushing it.
                Fragment fragment = navigator.reattachPrevious(transaction);
                if (fragment != null) {
                    transaction.commit();
                    pushFragment = false;
                } else if (navigator.fragmentStacks.get(navigator.selectedTab).isEmpty()) {
                    fragment = navigator.getRootFragment(navigator.selectedTab);
                    transaction.add(navigator.containerId, fragment, navigator.generateTag(fragment));
                    transaction.commit();
                } else {
                    fragment = navigator.fragmentStacks.get(navigator.selectedTab).peek();
                    transaction.add(navigator.containerId, fragment, fragment.getTag());
                    transaction.commit();
                    pushFragment = false;
                }
                navigator.executePendingTransactions();
                if (pushFragment) {
                    navigator.fragmentStacks.get(navigator.selectedTab).push(fragment);
                }
                navigator.currentFragment = fragment;
                TabFragmentNavigator.TabNavigatorHost host = navigator.host;
                if (host != null) {
                    ((PADashboardScreen) host).getSupportActionBar();
                }
            }
        } else if (tabHistory.history.isEmpty()) {
            // With the stack at its root and no tab history, the default back behaviour runs.
            super.onBackPressed();
        } else if (tabHistory.history.size() > 1) {
            int position = -1;
            ArrayList<Integer> history = tabHistory.history;
            if (!history.isEmpty()) {
                position = history.get(history.size() - 2).intValue();
                tabLayout.getTabAt(position).select();
                history.remove(history.size() - 2);
            }
            tabNavigator.selectTab(position);
            selectTab(position);
        } else {
            // The history is cleared after select(), because select() runs the listener, which may
            // add tab 0 again. Without that order the next back press would not reach
            // super.onBackPressed.
            tabNavigator.selectTab(0);
            selectTab(0);
            tabLayout.getTabAt(0).select();
            tabHistory.history.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TabFragmentNavigator navigator = tabNavigator;
        if (navigator != null) {
            outState.putInt(TabFragmentNavigator.KEY_COUNTER, navigator.counter);
            outState.putInt(TabFragmentNavigator.KEY_SELECTED_TAB, navigator.selectedTab);
            Fragment current = navigator.currentFragment;
            if (current != null) {
                outState.putString(TabFragmentNavigator.KEY_CURRENT_FRAGMENT, current.getTag());
            }
            // Each tab becomes a JSON array of tags from bottom to top. For example, stacks [a, b]
            // and [c] become [["a","b"],["c"]]. Any failure here skips only the stacks key; the
            // counter, selected tab and current tag are already written.
            try {
                JSONArray stacks = new JSONArray();
                for (Stack<Fragment> stack : navigator.fragmentStacks) {
                    JSONArray tags = new JSONArray();
                    for (Fragment fragment : stack) {
                        tags.put(fragment.getTag());
                    }
                    stacks.put(tags);
                }
                outState.putString(TabFragmentNavigator.KEY_FRAGMENT_STACKS, stacks.toString());
            } catch (Throwable ignored) {
            }
        }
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
