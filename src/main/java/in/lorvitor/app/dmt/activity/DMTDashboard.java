/*
 * Starts a money transfer by resolving the sender from a 10-digit mobile number. checkSender asks
 * the server for the sender's status and leads to the channel screen, OTP verification or the
 * registration form; registration and verification both end in openChannels. Later steps run as
 * fragments in one container through the TransferNavigator methods: openChannels clears the back
 * stack and replaces the container without stacking, while navigateTo stacks so Back returns. A
 * back stack listener hides the sender form while the history fragment fills the container.
 */
package in.lorvitor.app.dmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import app.net.ApiUrls;
import app.net.RequestBodies;
import app.net.request.ChannelRequest;
import app.response.ApiClient;
import app.transfer.listener.NavigationListener;
import app.transfer.listener.TransferNavigator;
import app.transfer.ui.VerificationDialogFragment;
import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;
import app.transfer.util.AppPrefs;
import app.transfer.ui.ChannelSelectFragment;
import app.transfer.ui.DateOfBirthFragment;
import in.co.gurupay.R;

/**
 * Money transfer (DMT) home. The agent enters the sender's mobile number (a new sender registers with
 * a name and the OTP sent to the sender); the channel, beneficiary,
 * amount and receipt steps then follow in the container below. History lists past transfers.
 */
public class DMTDashboard extends AppCompatActivity implements TransferNavigator {
    public String tag = DMTDashboard.class.getSimpleName();
    public TextInputEditText senderMobileInput;
    public TextInputEditText firstNameInput, lastNameInput;
    public View registerLayout;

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
                // The trimmed number must be exactly 10 characters, or no request is sent.
                if (mobile.length() != 10) {
                    senderMobileInput.setError("Please enter 10 digit mobile number");
                    return;
                }
                checkSender(mobile);
            }
        });
        registerLayout = findViewById(R.id.llRegisterSender);
        firstNameInput = findViewById(R.id.etSenderFirstName);
        lastNameInput = findViewById(R.id.etSenderLastName);
        findViewById(R.id.btnRegisterSender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration reads the mobile field again at the moment of the tap.
                registerSender(senderMobileInput.getText().toString().trim());
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History opens through navigateTo, so it sits on the back stack and Back returns
                // to the sender form.
                navigateTo(new DateOfBirthFragment());
            }
        });
        // The history takes the sender form's room while it shows.
        final View senderForm = findViewById(R.id.llSenderForm);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Checked after every back stack change: the form is hidden only while the
                // container holds a DateOfBirthFragment.
                senderForm.setVisibility(getSupportFragmentManager().findFragmentById(R.id.flDmtContainer) instanceof DateOfBirthFragment
                        ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Recreates AppPrefs with this context on each call, then sends the stored token as "Bearer
     * <token>".
     */
    public HashMap<String, String> authHeaders() {
        new AppPrefs(this);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppPrefs.getToken());
        return headers;
    }

    /** Looks the sender up: a registered one goes on to the channels, a new one is asked for a name. */
    public void checkSender(final String mobile) {
        // Hides a form left from an earlier lookup, so it reappears only when this lookup reports
        // a new sender.
        registerLayout.setVisibility(View.GONE);
        // The mobile number goes in the URL path, and the body is built from an empty
        // ChannelRequest.
        ApiClient.request(this, ApiUrls.isSenderRegisteredUrl + "/" + mobile, Request.Method.POST, RequestBodies.buildChannelJson(new ChannelRequest()),
                new HashMap<String, String>(), authHeaders(), new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = ResponseParser.getStatus(result);
                        // A missing status is treated like a failed response and shows the
                        // server's error message.
                        if (!ResponseParser.isSuccess(result) || status == null) {
                            DialogUtils.showMessage(DMTDashboard.this, "Error", ResponseParser.getErrorMessage(result), 0);
                        } else if (status.equalsIgnoreCase("REGISTERED")) {
                            openChannels(mobile);
                        } else if (status.equalsIgnoreCase("OTPPENDING")) {
                            verifySender(mobile);
                        } else {
                            registerLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        DialogUtils.showMessage(DMTDashboard.this, "Error", error, 0);
                    }
                });
    }

    /** Registers a new sender; the OTP sent to the sender completes it. */
    public void registerSender(final String mobile) {
        String firstName = firstNameInput.getText().toString().trim();
        // Only the first name is required; the last name may be empty.
        if (firstName.isEmpty()) {
            firstNameInput.setError("Please enter first name");
            return;
        }
        String body = RequestBodies.buildSenderRegistrationJson(mobile, firstName, lastNameInput.getText().toString().trim(), "", "");
        ApiClient.request(this, ApiUrls.registerSenderUrl, Request.Method.POST, body, new HashMap<String, String>(), authHeaders(), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                if (!ResponseParser.isSuccess(result)) {
                    DialogUtils.showMessage(DMTDashboard.this, "Error", ResponseParser.getErrorMessage(result), 0);
                } else if ("REGISTERED".equalsIgnoreCase(ResponseParser.getStatus(result))) {
                    openChannels(mobile);
                } else {
                    verifySender(mobile);
                }
            }

            @Override
            public void onError(String error) {
                DialogUtils.showMessage(DMTDashboard.this, "Error", error, 0);
            }
        });
    }

    public void verifySender(final String mobile) {
        // The dialog's listener opens the channels for this same mobile through onAlmostDone.
        VerificationDialogFragment dialog = new VerificationDialogFragment(new NavigationListener() {
            @Override
            public void onAlmostDone() {
                openChannels(mobile);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("MobileNumber", mobile);
        bundle.putBoolean("ForBeneficiary", false);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), dialog.tag);
    }

    public void openChannels(String mobile) {
        registerLayout.setVisibility(View.GONE);
        ChannelSelectFragment fragment = new ChannelSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MobileNo", mobile);
        fragment.setArguments(bundle);
        // Clearing first means Back from the channels does not return to steps or history stacked
        // earlier.
        clearBackStack();
        openFragment(fragment);
    }

    @Override
    public void navigateTo(Fragment fragment) {
        // The fragment's class name serves as both the tag and the back stack entry name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flDmtContainer, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void openFragment(Fragment fragment) {
        // Not added to the back stack, so Back does not return to the fragment this one replaces.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flDmtContainer, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void clearBackStack() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, and popping immediately
        // empties the stack before the caller's next transaction.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
