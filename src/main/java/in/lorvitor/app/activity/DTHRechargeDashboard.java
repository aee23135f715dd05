package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.ui.listeners.CloseDthRechargeListener;
import app.ui.listeners2.ComplaintScreen;
import app.ui.listeners2.PosFragment;
import app.ui.listeners2.RechargeFragment;

import in.co.gurupay.R;

/**
 * DTH recharge screen: a toolbar whose back arrow closes the screen, over the DTH recharge form
 * (RechargeFragment); its bottom tabs show the recharge report (PosFragment) and the complaints
 * (ComplaintScreen), like the mobile recharge dashboard's tabs.
 */
public class DTHRechargeDashboard extends AppCompatActivity {

    public String tag = DTHRechargeDashboard.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;
    public TabLayout bottomTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_recharge_dashboard);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CloseDthRechargeListener(this));

        bottomTabLayout = findViewById(R.id.bottom_tab_layout);
        for (String title : getResources().getStringArray(R.array.dth_tabs)) {
            bottomTabLayout.addTab(bottomTabLayout.newTab().setText(title));
        }
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (restored instanceof PosFragment) {
                bottomTabLayout.getTabAt(1).select();
            } else if (restored instanceof ComplaintScreen) {
                bottomTabLayout.getTabAt(2).select();
            }
        }
        bottomTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // On a restore the fragment manager brings the form back itself.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    /** Tab 0 the recharge form, 1 the report, 2 the complaints. */
    public void showTab(int position) {
        Fragment fragment = position == 0 ? new RechargeFragment() : position == 1 ? new PosFragment() : new ComplaintScreen();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName())
                .commit();
    }
}
