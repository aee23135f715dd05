/*
 * Hosts two bottom tabs, a home and a report fragment, that a FragmentNavigator shows in the
 * content frame on request from the tab strip. onCreate inflates a custom view per title, builds
 * the navigator with this activity supplying fragments, shows position 0, and registers the tab
 * listener only at the end. User tab picks go onto backStack. The back key unwinds the navigator
 * inside a tab before replaying that stack through selectTab, which changes the strip without
 * triggering the listener. Navigator state is saved into the instance bundle and restored via the
 * Builder.
 */
package in.lorvitor.app.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.ui.listeners.WalletTransferFinishListener;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.TransferHomeFragment;
import app.ui.listeners2.TransferReportFragment;
import app.response.FragmentNavigator;
import app.response.IntStack;

import in.co.gurupay.R;

public class WalletTransferActivity extends AppCompatActivity implements BaseFragment.FragmentProviderCallback, FragmentNavigator.NavigatorListener, FragmentNavigator.FragmentChangeListener {

    public AppCompatActivity activity;

    public MaterialToolbar toolbar;
    public TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    public FragmentNavigator fragmentController;
    public IntStack backStack;
    public String[] tabTitles;

    /**
     * One icon per tab position, so wallet_transfer_tabs must have at most two entries; a third
     * title would index past this array while tabs are built.
     */
    public int[] tabIcons = {
            R.drawable.home_selector,
            R.drawable.report_selector,
    };

    @Override
    public void onFragmentAttached(Fragment fragment) {
        if (fragmentController != null) {
            fragmentController.notifyFragmentAttached(fragment);
        }
    }

    @Override
    public void onFragmentSelected(Fragment fragment, int i) {
        getSupportActionBar();
    }

    @Override
    public Fragment createFragment(int i) {
        switch (i) {
            case 0:
                return new TransferHomeFragment();
            case 1:
                return new TransferReportFragment();
            default:
                throw new IllegalStateException("Need to send an index that we know");
        }
    }

    @Override
    public void onFragmentStateChanged(Fragment fragment, FragmentNavigator.FragmentState fragmentState) {
        getSupportActionBar();
    }

    public final void selectTab(int pos){
        // The listener is detached while selecting so that moving the strip from code neither
        // pushes pos onto backStack nor shows the fragment twice.
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        tabLayout.getTabAt(pos).select();
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(pos==i){
                tab.getCustomView().setSelected(true);
            }else{
                tab.getCustomView().setSelected(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the navigator while the current tab has screens above its root; only
        // at the root does tab history come into play.
        if (!fragmentController.isRootFragment()) {
            fragmentController.navigateBack();
        }else {
            if (backStack.isEmpty()) {
                super.onBackPressed();
            } else {
                // A single remaining entry sends the user to tab 0 and clears the stack. For
                // example, after picking tab 1 only, the stack is [1]; back shows tab 0, and a
                // further back finds it empty and leaves through super.onBackPressed.
                if (backStack.size() > 1) {
                    int previousTab = backStack.pop();
                    fragmentController.showFragment(previousTab);
                    selectTab(previousTab);
                } else {
                    fragmentController.showFragment(0);
                    selectTab(0);
                    backStack.items.clear();
                }
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        activity = WalletTransferActivity.this;

        Resources res = getResources();
        tabTitles = res.getStringArray(R.array.wallet_transfer_tabs);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new WalletTransferFinishListener(WalletTransferActivity.this));

        tabLayout = (TabLayout) findViewById(R.id.bottom_tab_layout);
        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        if (tabLayout != null) {
            for (int i = 0; i < tabTitles.length; i++) {

                // Adding the first tab selects it automatically, before any listener exists, so
                // startup leaves backStack empty while tab 0 is shown directly.
                tabLayout.addTab(tabLayout.newTab());
                TabLayout.Tab tab = tabLayout.getTabAt(i);

                if (tab != null) {

                    final View customView =
                            LayoutInflater.from(activity).inflate(R.layout.tab_item_bottom,
                                    null);
                    ImageView tabIcon = customView.findViewById(R.id.tab_icon);
                    tabIcon.setImageResource(tabIcons[i]);
                    tab.setCustomView(customView);
                }
            }
        }

        backStack=new IntStack();

        // savedInstanceState lets the navigator rebuild from what saveState stored; the title
        // count sets how many positions createFragment must cover.
        FragmentNavigator.Builder builder = new FragmentNavigator.Builder(savedInstanceState, getSupportFragmentManager(), R.id.content_frame);
        builder.listener = this;
        builder.setup(WalletTransferActivity.this, tabTitles.length);
        fragmentController = builder.build();
        fragmentController.showFragment(0);

        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A tap on the already active tab bypasses backStack and asks the navigator to
                // detach and re-show that position.
                fragmentController.detachCurrentFragment(null);
                fragmentController.showFragment(tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reached only for user selections, since selectTab removes this listener first;
                // the position is recorded before its fragment is shown.
                backStack.push(tab.getPosition());
                fragmentController.showFragment(tab.getPosition());
            }
        };

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the navigator's state in the same bundle the Builder reads in onCreate.
        if (fragmentController != null) {
            fragmentController.saveState(outState);
        }
    }
}
