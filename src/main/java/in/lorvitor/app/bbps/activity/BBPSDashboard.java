/*
 * Bill payment home screen that copies the session token and user data from the launching intent
 * into preferences, then shows either the bill categories or the latest transactions in one
 * container. The categories fragment is placed only on a first start. The transactions button
 * swaps it out onto the back stack, and the complaint button opens RaiseComplaintScreen.
 */
package in.lorvitor.app.bbps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.bbps.complaint.BbpsDashboardBackListener;
import app.bbps.fragment.BbpsTransactionsFragment;
import app.bbps.fragment.LoadingScreen;
import app.print.ui.PreferenceStore;
import in.co.gurupay.R;

/**
 * Bill payment (BBPS) home: the bill categories (LoadingScreen), the latest payments (Transactions). Started by ServiceLauncher with the
 * session's Token and UserData, which the BBPS screens read from their own preferences.
 */
public class BBPSDashboard extends AppCompatActivity {
    public String tag = BBPSDashboard.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_dashboard);
        // Created with this context before the static PreferenceStore.editor is used below.
        new PreferenceStore(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is written only when present, so a missing one leaves the previously
            // stored value in place instead of clearing it.
            if (extras.getString("Token") != null) {
                PreferenceStore.editor.putString("user_token", extras.getString("Token"));
            }
            if (extras.getString("UserData") != null) {
                PreferenceStore.editor.putString("user_data", extras.getString("UserData"));
            }
            // One commit stores both values before any BBPS screen reads them.
            PreferenceStore.editor.commit();
        }
        findViewById(R.id.ivBbpsBack).setOnClickListener(new BbpsDashboardBackListener(this));
        findViewById(R.id.btnBbpsComplaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BBPSDashboard.this, RaiseComplaintScreen.class));
            }
        });
        findViewById(R.id.btnBbpsTransactions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added to the back stack so Back returns to the categories instead of leaving the
                // activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.flBbpsContainer, new BbpsTransactionsFragment(), BbpsTransactionsFragment.class.getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }
        });
        // On recreation the fragment manager restores whichever fragment was showing, so the
        // categories are placed only on a first start and a restored transactions view is not
        // replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flBbpsContainer, new LoadingScreen(), LoadingScreen.class.getSimpleName())
                    .commit();
        }
    }
}
