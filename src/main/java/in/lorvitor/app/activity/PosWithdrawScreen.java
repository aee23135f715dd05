package in.lorvitor.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;

import app.core.base.fragments.PaymentStatusScreen;
import app.ui.listeners.PosWithdrawFinishListener;

import in.co.gurupay.R;

/**
 * Hosts a single PaymentStatusScreen fragment in root_view under a tag equal to this class's
 * simple name.
 */
public class PosWithdrawScreen extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public String fragmentTag = PosWithdrawScreen.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_withdraw_screen);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PosWithdrawFinishListener(this));

        final PaymentStatusScreen paymentStatusScreen = new PaymentStatusScreen();

        final FragmentManager fragmentManager = getSupportFragmentManager();

        final b.p.c.a_2 transaction = new b.p.c.a_2(fragmentManager);
        transaction.k(R.id.root_view, paymentStatusScreen, fragmentTag);
        transaction.d(fragmentTag);
        transaction.f();
        fragmentManager.F();
    }

    /**
     * Overrides default back handling without calling super, so back always finishes the activity,
     * whatever fragments it holds.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
