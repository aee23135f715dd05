/*
 * Displays RechargeFragment in root_view under a toolbar whose navigation click is handled by
 * PosSaleFinishListener. The transaction also records a back-stack entry, and
 * executePendingTransactions runs it at once so the fragment is attached when onCreate returns.
 * onBackPressed finishes the activity directly, so that entry is never popped to leave an empty
 * container.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.listeners2.RechargeFragment;
import app.ui.listeners.PosSaleFinishListener;

import in.co.gurupay.R;

public class PosSaleScreen extends AppCompatActivity {

    public MaterialToolbar toolbar;
    /**
     * Used both as the fragment's tag and as the back-stack entry name.
     */
    public String fragmentTag = PosSaleScreen.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_sale_screen);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PosSaleFinishListener(this));

        final RechargeFragment fragment = new RechargeFragment();

        final FragmentManager fragmentManager = getSupportFragmentManager();

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.root_view, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // Skips the fragment back stack so one back press closes the screen.
        finish();
    }
}
