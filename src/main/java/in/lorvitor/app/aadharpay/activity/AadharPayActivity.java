/*
 * Hosts the payment form and the report in one container and switches between them with bottom
 * tabs whose titles come from a string array. A tab switch clears the back stack and puts a fresh
 * fragment in the container. Screens opened through openFragment are stacked on top, so back
 * returns to the previous one. Results of the bank list and complaint screens come back to
 * onActivityResult and are passed into the form or shown as dialogs.
 */
package in.lorvitor.app.aadharpay.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import aeps.ui.AadhaarPayFragment;
import aeps.ui.BaseFragment;
import aeps.ui.DateRangeFilter;
import app.aeps.util.UiUtils;

import in.co.gurupay.R;

/**
 * Hosts the Aadhaar Pay screens: the payment form first, then the confirmation it opens. The
 * full bank list (request 101) answers here and the picked bank goes into the form. Bottom tabs
 * (as in the AEPS screen) switch between the form and the report, whose rows raise complaints
 * (request 100).
 */
public class AadharPayActivity extends AppCompatActivity implements BaseFragment.FragmentNavigation {
    public static final String TAG = AadharPayActivity.class.getSimpleName();
    public MaterialToolbar toolbar;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_pay);
        toolbar = findViewById(R.id.aadhar_pay_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The form is added only on first creation. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.aadhar_pay_container, new AadhaarPayFragment(), AadhaarPayFragment.TAG)
                    .commit();
        }
        tabLayout = findViewById(R.id.aadhar_pay_tab_layout);
        for (String title : getResources().getStringArray(R.array.aadhar_pay_tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the form. Any other tab opens the report.
                Fragment fragment = tab.getPosition() == 0 ? new AadhaarPayFragment() : new DateRangeFilter();
                // Popping inclusively with a null name empties the whole back stack, so back does
                // not return to screens opened under the previous tab.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // A new fragment is created on each switch, so the state of the tab being left is
                // not kept.
                getSupportFragmentManager().beginTransaction().replace(R.id.aadhar_pay_container, fragment,
                        tab.getPosition() == 0 ? AadhaarPayFragment.TAG : DateRangeFilter.TAG).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void openFragment(Fragment fragment) {
        // The class's simple name serves as both the fragment tag and the back stack entry name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.aadhar_pay_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no data intent is ignored, even when it is RESULT_OK.
        if (requestCode == 101 && data != null) {
            if (resultCode == RESULT_OK) {
                // The bank is handed to the form through a static setter, not through a fragment
                // instance.
                AadhaarPayFragment.setBank(data.getStringExtra("bank_id"), data.getStringExtra("bank_name"));
            } else {
                // A failed bank pick shows the "message" extra in an error dialog with an empty
                // title.
                UiUtils.showStatusDialog(this, "", data.getStringExtra("message"), "error");
            }
        }
        // The complaint screen's answer: the server's message under "Message".
        if (requestCode == 100 && data != null) {
            if (resultCode == RESULT_OK) {
                UiUtils.showStatusDialog(this, "Complaint Raised Successfully", data.getStringExtra("Message"), "success");
            } else {
                // A cancelled complaint screen still reaches this branch when it returns a data
                // intent with a message.
                UiUtils.showStatusDialog(this, "Error", data.getStringExtra("Message"), "error");
            }
        }
    }
}
