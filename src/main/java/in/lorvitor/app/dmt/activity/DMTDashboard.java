package in.lorvitor.app.dmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;

import app.transfer.listener.TransferNavigator;
import app.transfer.util.AppPrefs;
import app.transfer.ui.ChannelSelectFragment;
import app.transfer.ui.DateOfBirthFragment;
import in.co.gurupay.R;

/**
 * Money transfer (DMT) home. The agent enters the sender's mobile number; the channel, beneficiary,
 * amount and receipt steps then follow in the container below. History lists past transfers.
 */
public class DMTDashboard extends AppCompatActivity implements TransferNavigator {
    public String tag = DMTDashboard.class.getSimpleName();
    public TextInputEditText senderMobileInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_dashboard);
        // Started by ServiceLauncher with the session's Token and UserData; the receipt prints
        // the shop name from the stored user data.
        new AppPrefs(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("UserData") != null) {
            AppPrefs.preferences.edit().putString("user_data", extras.getString("UserData")).apply();
        }
        senderMobileInput = findViewById(R.id.etSenderMobile);
        Button searchButton = findViewById(R.id.btnSearchSender);
        Button historyButton = findViewById(R.id.btnDmtHistory);
        findViewById(R.id.ivDmtBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = senderMobileInput.getText().toString().trim();
                if (mobile.length() != 10) {
                    senderMobileInput.setError("Please enter 10 digit mobile number");
                    return;
                }
                ChannelSelectFragment fragment = new ChannelSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putString("MobileNo", mobile);
                fragment.setArguments(bundle);
                clearBackStack();
                openFragment(fragment);
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(new DateOfBirthFragment());
            }
        });
    }

    @Override
    public void navigateTo(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flDmtContainer, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flDmtContainer, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void clearBackStack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
