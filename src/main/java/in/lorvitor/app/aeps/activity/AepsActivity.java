/*
 * Runs a bottom-tab screen in which each of four tabs keeps its own stack of fragments, held by a
 * TabNavigator that onCreate builds after copying the launch extras into fields and preferences.
 * Tab selections are recorded in tabHistory and passed to the navigator. switchFragment pushes a
 * fragment onto the selected tab. onBackPressed pops within the tab, then walks back through
 * tabHistory, and only then lets the system handle back. onActivityResult turns the outcomes of
 * request 101 (bank choice) and request 100 (complaint) into dialogs. onSaveInstanceState writes
 * the navigator state under TabNavigator keys.
 */
package in.lorvitor.app.aeps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.aeps.listeners.FinishOnClickListener;
import app.aeps.ui.AepsBaseFragment;
import app.aeps.ui.AepsMainFragment;
import app.aeps.ui.AepsReportFragment;
import app.aeps.ui.TransactionsFragment;
import app.ui.listeners2.AepsSupportFragment;
import app.aeps.util.AepsPreferences;
import app.aeps.util.SelectionHolder;
import app.aeps.util.TabNavigator;
import app.aeps.util.UiUtils;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import in.co.gurupay.R;

import java.util.Stack;

import org.json.JSONArray;

/**
 * Implements the fragment-switch callback for its fragments, and onCreate registers it as both the
 * navigator listener and the tab-change listener of its own TabNavigator.
 */
public class AepsActivity extends AppCompatActivity implements AepsBaseFragment.FragmentSwitchListener, TabNavigator.NavigatorListener, TabNavigator.TabChangeListener {

    public static final String tag = AepsActivity.class.getSimpleName();
    /**
     * These launch values are public static, so other classes can read them without a reference to
     * this activity.
     */
    public static String imeiNo;
    public static String latitude;
    public static String longitude;
    public static String token;
    public static String xDataCred;
    public static String userData;
    /**
     * Holds one icon per tab position, read at the same index as tabTitles, so the title array can
     * have at most four entries.
     */
    public int[] tabIcons = new int[]{R.drawable.home_selector, R.drawable.report_selector, R.drawable.history_selector, R.drawable.support_selector};
    public Context context;
    public TabLayout tabLayout;
    /**
     * Loaded from a string resource; its length decides how many tabs are built.
     */
    public String[] tabTitles;
    public MaterialToolbar toolbar;
    /**
     * Holds tab positions in the order they were first picked in the TabLayout, with no
     * duplicates.
     */
    public SelectionHolder tabHistory;
    public String businessName = "";
    public String businessAddress = "";
    public String compCode = "";
    public Bundle prevData;
    public TabNavigator navigator;
    public boolean redirect = false;

    /**
     * Shows a fragment on top of the selected tab. It detaches the current fragment, adds the new
     * one under the navigator's tag and commits, then pushes it onto that tab's stack and makes it
     * current. Nothing happens if the navigator is missing or no tab is selected (-1).
     */
    @Override
    public void switchFragment(Fragment fragment) {
        if (navigator != null){
            if(navigator.selectedTab != -1){
                FragmentTransaction transaction = navigator.beginTransaction(null);
                navigator.detachCurrent(transaction);

                transaction.add(navigator.containerId, fragment, navigator.tagOf(fragment));

                transaction.commit();
                navigator.commitTransaction();
                navigator.tabStacks.get(navigator.selectedTab).push(fragment);
                navigator.currentFragment = fragment;

                if (navigator.navigatorListener != null) {
                    ((AepsActivity) navigator.navigatorListener).getSupportActionBar();
                }
            }
        }
    }

    /**
     * The first fragment of each bottom tab: home (the AEPS form), report, history and support.
     */
    @Override
    public Fragment getRootFragment(int index) {
        // Positions 0 to 3 follow the order of tabIcons; any other index throws.
        switch (index) {
            case 0:
                return new AepsMainFragment();
            case 1:
                return new AepsReportFragment();
            case 2:
                return new TransactionsFragment();
            case 3:
                return new AepsSupportFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    /**
     * Marks only the custom view at tabId as selected and clears the others; every tab needs the
     * custom view set in onCreate. A tabId out of range, such as -1, leaves every tab unselected.
     */
    public final void selectTab(int tabId) {
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabId != i) {
                tabAt.getCustomView().setSelected(false);
            } else {
                tabAt.getCustomView().setSelected(true);
            }
        }
    }

    /**
     * Nothing happens when the returned intent is null, even for a cancelled result. Request 101
     * uses lowercase keys for the chosen bank or the failure message, while request 100 uses
     * "Message" for the complaint id or the error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(tag, "onActivityResult: AepsActivity");
        if (data != null) {
            if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    String bankId = data.getStringExtra("bank_id");
                    String bankName = data.getStringExtra("bank_name");
                    // Hands the choice to the main fragment through a static call, so no fragment
                    // instance is needed here.
                    AepsMainFragment.bankSelected(bankId, bankName);
                } else if (resultCode == RESULT_CANCELED) {
                    String message = data.getStringExtra("message");
                    UiUtils.showStatusDialog(context, "", message, "error");
                }
            }

            if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    String message = data.getStringExtra("Message");
                    UiUtils.showStatusDialog(context, "Complaint Raised Successfully", "Your Complaint Id is : " + message, "success");
                    Toast.makeText(context, "Complaint has been raised successfully.", Toast.LENGTH_SHORT).show();
                }
                if (resultCode == RESULT_CANCELED) {
                    // If the error dialog fails, the exception is printed and the cancel toast is
                    // still shown.
                    try {
                        String message = data.getStringExtra("Message");
                        UiUtils.showStatusDialog(context, "Error", message, "error");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, "Request for raise complaint has been cancelled.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Back first pops inside the current tab. Only at the tab's root does it move between tabs,
     * and only with an empty tab history does it reach the system.
     */
    @Override
    public void onBackPressed() {
        boolean atRoot = this.navigator.isAtRoot();
        if(!atRoot){
            TabNavigator navigator = this.navigator;
            if(navigator.isAtRoot()){
                throw new UnsupportedOperationException(
                        "You can not popFragment the rootFragment. If you need to change this fragment, use replaceFragment(fragment)");
            }
            if(navigator.selectedTab != -1){
                // One fragment is popped per press. When the stack has two or fewer entries, for
                // example a root plus one pushed fragment (1 >= 2 - 1), the navigator pops
                // straight to the root instead.
                int depth = 1;
                if(depth >= navigator.tabStacks.get(navigator.selectedTab).size() - 1){
                    navigator.popToRoot(null);
                }
                else {
                    FragmentTransaction transaction = navigator.beginTransaction(null);
                    for(int i = 0; i < depth; i++){
                        // Pops the top entry off the stack and removes the matching fragment from
                        // the manager if it is still registered under that tag.
                        Fragment tempFragment = navigator.fragmentManager.findFragmentByTag(navigator.tabStacks.get(navigator.selectedTab).pop().getTag());
                        if(tempFragment != null){
                            transaction.remove(tempFragment);
                        }
                    }

                    // If reattaching gives nothing, the fragment to show is built below: a fresh
                    // root when the stack is now empty, or else the new top of the stack, added
                    // again under its own tag.
                    Fragment newCurrent = navigator.reattachTab(transaction);

                    boolean addNewFragmentToBackStack = false;

                    if(newCurrent != null){
                        transaction.commit();
                    }
                    else if(navigator.tabStacks.get(navigator.selectedTab).isEmpty()){
                        // The tab's stack is empty: show its root fragment again and keep it on the stack
                        addNewFragmentToBackStack = true;
                        newCurrent = navigator.rootFragment(navigator.selectedTab);
                        transaction.add(navigator.containerId, newCurrent, navigator.tagOf(newCurrent));

                        transaction.commit();
                    }
                    else {
                        newCurrent = navigator.tabStacks.get(navigator.selectedTab).peek();
                        transaction.add(navigator.containerId, newCurrent, newCurrent.getTag());

                        transaction.commit();
                    }

                    navigator.commitTransaction();

                    // The fresh root is pushed after the commit, so the emptied stack again holds
                    // its root.
                    if (addNewFragmentToBackStack) {
                        navigator.tabStacks.get(navigator.selectedTab).push(newCurrent);
                    }

                    navigator.currentFragment = newCurrent;

                    if (navigator.navigatorListener != null) {
                        ((AepsActivity) navigator.navigatorListener).getSupportActionBar();
                    }
                }
            }
            else {
                throw new UnsupportedOperationException("You can not pop fragments when no tab is selected");
            }
        }
        else if(tabHistory.items.size() == 0){
            // At a tab root with no recorded tab picks, back goes to the system's default
            // handling.
            super.onBackPressed();
        }
        else if(tabHistory.items.size() > 1){
            // Go back to the tab that was selected before the current one
            int position = -1;
            if (tabHistory.items.size() != 0) {
                // Takes the entry before the current tab. With history [0, 2, 1] the target is 2.
                // Because the tab is selected before the removal, the selection listener finds 2
                // already present and adds nothing, and the removal then leaves [0, 1].
                position = tabHistory.items.get(tabHistory.items.size() - 2);
                tabLayout.getTabAt(position).select();
                tabHistory.items.remove(tabHistory.items.size() - 2);
            }
            navigator.switchTab(position);
            selectTab(position);
        }
        else {
            // With a single entry, back returns to tab 0. Selecting tab 0 can record it in the
            // history, so the clear comes afterwards and leaves the history empty.
            navigator.switchTab(0);
            selectTab(0);
            tabLayout.getTabAt(0).select();
            tabHistory.items.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps);
        context = AepsActivity.this;
        // The number of titles sets both the number of tabs built and the tab count given to the
        // navigator.
        tabTitles = getResources().getStringArray(R.array.recharge_tabs);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra replaces its field only when its key is present; the static fields
            // otherwise keep whatever an earlier launch set.
            if (bundle.containsKey("IMEINo"))
                imeiNo = bundle.getString("IMEINo");
            if (bundle.containsKey("latitude"))
                latitude = bundle.getString("latitude");
            if (bundle.containsKey("longitude"))
                longitude = bundle.getString("longitude");
            if (bundle.containsKey("Token"))
                token = bundle.getString("Token");
            if (bundle.containsKey("x-data-enc-cred"))
                xDataCred = bundle.getString("x-data-enc-cred");
            if (bundle.containsKey("UserData"))
                userData = bundle.getString("UserData");
            if (bundle.containsKey("Comp_Code"))
                compCode = bundle.getString("Comp_Code");
            if (bundle.containsKey("Business_name"))
                businessName = bundle.getString("Business_name");
            if (bundle.containsKey("Business_Address")) {
                businessAddress = bundle.getString("Business_Address");
            }
            if(bundle.containsKey("isRedirect")){
                // PrevData is read only when isRedirect is true; otherwise prevData stays null.
                redirect = bundle.getBoolean("isRedirect", false);
                if(redirect){
                    prevData = bundle.getBundle("PrevData");
                }
            }
        }
        System.out.println("stringBusinessAddress:" + businessAddress);
        System.out.println("stringBusinessName:" + businessName);
        System.out.println("userData:" + userData);
        System.out.println("Lng:" + longitude);
        System.out.println("Lat:" + latitude);
        System.out.println("IMEINo:" + imeiNo);
        System.out.println("stringCompCode:" + compCode);
        Log.e(tag, "onCreate Redirect: "+ redirect);
        // The token and credential go through the preference setters. The four profile values are
        // written through the static editor, each with its own commit; ChannelEkycActivity writes
        // user_data and comp_code under the same keys.
        AepsPreferences prefs = new AepsPreferences(context);
        prefs.setUserToken(token);
        prefs.setUserRandom(xDataCred);
        AepsPreferences.editor.putString("user_business_name", businessName);
        AepsPreferences.editor.commit();
        AepsPreferences.editor.putString("user_business_address", businessAddress);
        AepsPreferences.editor.commit();
        AepsPreferences.editor.putString("user_data", userData);
        AepsPreferences.editor.commit();
        AepsPreferences.editor.putString("comp_code", compCode);
        AepsPreferences.editor.commit();
        System.out.println("stringBusinessName_AEPS:" + businessName);
        System.out.println("stringBusinessAddress_AEPS:" + businessAddress);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
        tabLayout = (TabLayout) findViewById(R.id.aeps_bottom_tab_layout);
        // Builds one tab per title, each with a custom view inflated from tab_item_bottom that
        // shows the icon at the same index; selectTab depends on these views.
        if(tabLayout != null){
            for(int i = 0; i < tabTitles.length; i++){
                TabLayout customTabLayout = this.tabLayout;
                customTabLayout.addTab(customTabLayout.newTab());
                TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
                if(tabAt != null){
                    View view = LayoutInflater.from(context).inflate(R.layout.tab_item_bottom, null);
                    ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(tabIcons[i]);
                    tabAt.setCustomView(view);
                }
            }
        }
        tabHistory = new SelectionHolder();
        // The builder receives the saved state and the container id, so the navigator's fragments
        // live in aeps_container_body.
        final TabNavigator.NavigatorBuilder navigatorBuilder = new TabNavigator.NavigatorBuilder(savedInstanceState, getSupportFragmentManager(),
                R.id.aeps_container_body);

        navigatorBuilder.navigatorListener = this;
        int tabCount = tabTitles.length;
        navigatorBuilder.tabChangeListener = this;

        navigatorBuilder.tabCount = tabCount;

        // This check runs after the tabs have been added to the layout, so it only stops the
        // navigator from being built.
        if(tabCount > 5){
            throw new IllegalArgumentException("Number of tabs cannot be greater than 5");
        }

        navigator = new TabNavigator(navigatorBuilder, navigatorBuilder.fragmentManager, null);
        // Tab 0 is shown directly through the navigator before the selection listener is attached,
        // so it never enters tabHistory. Pressing back at its root before any other tab is picked
        // therefore reaches the system.
        navigator.switchTab(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab clears its stack back to the root.
                navigator.popToRoot(null);
                navigator.switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first pick of a position is recorded. Starting on tab 0 and choosing 2,
                // then 0, then 2 gives [2, 0].
                if(!tabHistory.items.contains(tab.getPosition())){
                    tabHistory.items.add(Integer.valueOf(tab.getPosition()));
                }
                navigator.switchTab(tab.getPosition());
            }
        });
    }

    /**
     * Saves the tag count and selected tab, the current fragment's tag, and every tab's stack as a
     * JSON array of tag arrays from bottom to top. Two tabs holding one and two fragments give
     * [[t0], [t1, t2]].
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no navigator, only the default activity state is saved.
        if(navigator != null){
            outState.putInt(TabNavigator.KEY_TAG_COUNT, navigator.tagCount);
            outState.putInt(TabNavigator.KEY_SELECTED_TAB, navigator.selectedTab);

            if(navigator.currentFragment != null){
                outState.putString(TabNavigator.KEY_CURRENT_TAG, navigator.currentFragment.getTag());
            }

            // Any failure while building the stack array is swallowed. The count, selection and
            // current tag are still saved, but the stacks key is missing.
            try {
                JSONArray jsonArray = new JSONArray();
                for (Stack<Fragment> stack : navigator.tabStacks) {
                    JSONArray jsonStack = new JSONArray();
                    for (Fragment fragment : stack) {
                        jsonStack.put(fragment.getTag());
                    }
                    jsonArray.put(jsonStack);
                }
                outState.putString(TabNavigator.KEY_TAB_STACKS, jsonArray.toString());
            } catch (Throwable ignored) {}
        }
    }
}
