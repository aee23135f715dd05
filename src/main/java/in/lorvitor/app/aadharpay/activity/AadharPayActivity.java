package in.lorvitor.app.aadharpay.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;

import aeps.ui.AadhaarPayFragment;
import aeps.ui.BaseFragment;
import app.aeps.util.UiUtils;

import in.co.gurupay.R;

/**
 * Hosts the Aadhaar Pay screens: the payment form first, then the confirmation it opens. The
 * full bank list (request 101) answers here and the picked bank goes into the form.
 */
public class AadharPayActivity extends AppCompatActivity implements BaseFragment.FragmentNavigation {
    public static final String TAG = AadharPayActivity.class.getSimpleName();
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_pay);
        toolbar = findViewById(R.id.aadhar_pay_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.aadhar_pay_container, new AadhaarPayFragment(), AadhaarPayFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.aadhar_pay_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && data != null) {
            if (resultCode == RESULT_OK) {
                AadhaarPayFragment.setBank(data.getStringExtra("bank_id"), data.getStringExtra("bank_name"));
            } else {
                UiUtils.showStatusDialog(this, "", data.getStringExtra("message"), "error");
            }
        }
    }
}
