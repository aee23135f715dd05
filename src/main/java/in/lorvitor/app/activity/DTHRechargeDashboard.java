package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.listeners.CloseDthRechargeListener;
import app.ui.listeners2.RechargeFragment;

import in.co.gurupay.R;

/**
 * DTH recharge screen: a toolbar whose back arrow closes the screen, over the DTH recharge form
 * (RechargeFragment).
 */
public class DTHRechargeDashboard extends AppCompatActivity {

    public String tag = DTHRechargeDashboard.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_recharge_dashboard);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CloseDthRechargeListener(this));

        // On a restore the fragment manager brings the form back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new RechargeFragment(), RechargeFragment.class.getSimpleName())
                    .commit();
        }
    }
}
