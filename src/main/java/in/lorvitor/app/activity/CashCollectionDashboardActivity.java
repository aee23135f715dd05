/*
 * Sets the toolbar as the action bar, gives its navigation click to
 * CashCollectionCloseClickListener with this activity, and puts a CashCollectionListFragment into
 * content_frame.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.listeners.CashCollectionCloseClickListener;

import in.co.gurupay.R;

/**
 * Cash collection service: the collections made by the user (CashCollectionListFragment). The
 * toolbar's back arrow closes the screen.
 */
public class CashCollectionDashboardActivity extends AppCompatActivity {

    public String tag = CashCollectionDashboardActivity.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_collection_dashboard);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CashCollectionCloseClickListener(this));

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // list fragment, and replacing it here would reload it needlessly.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new CashCollectionListFragment())
                    .commit();
        }
    }
}
