/*
 * Collects the account number, IFSC, beneficiary mobile and name, and checkInputs validates the
 * first two. send, which both buttons share, posts all of them with the sender's mobile, channel
 * name and the validated flag. Validate disables itself and hands the reply to ValidateCallback,
 * while Save handles its own reply. On Save, a successful reply with a pending request opens
 * VerificationDialogFragment and closes this screen only after it navigates; a plain success
 * closes it at once, and a failure shows the server's message.
 */
package app.transfer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import app.net.ApiUrls;
import app.net.request.ChannelRequest;
import app.transfer.listener.NavigationListener;
import app.net.RequestBodies;
import app.response.ApiClient;
import app.transfer.util.ApiCallback;
import app.transfer.util.AppPrefs;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;
import in.co.gurupay.R;

/**
 * Adds a beneficiary for the sender ("MobileNo") on a channel ("ChannelName"). Validate asks the
 * bank for the account holder's name (ValidateCallback); Save registers the beneficiary, marked
 * verified when it was validated.
 */
public class ValidationFragment extends Fragment {
    public String logTag = ValidationFragment.class.getSimpleName();
    public Context context;
    public String mobileNo;
    public String channelName;
    /**
     * Sent with every request as the verified mark. It stays false unless changed outside this
     * class, so a beneficiary saved without validating goes as unverified.
     */
    public boolean validated;
    public TextInputEditText nameInput, accountInput, ifscInput, beneficiaryMobileInput;
    public Button validateButton, saveButton;
    public ProgressBar progress;
    public TextView resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mobileNo = arguments.getString("MobileNo");
            channelName = arguments.getString("ChannelName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beneficiary_validation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput = view.findViewById(R.id.etBeneficiaryName);
        accountInput = view.findViewById(R.id.etAccountNumber);
        ifscInput = view.findViewById(R.id.etIfscCode);
        beneficiaryMobileInput = view.findViewById(R.id.etBeneficiaryMobile);
        validateButton = view.findViewById(R.id.btnValidate);
        saveButton = view.findViewById(R.id.btnSaveBeneficiary);
        progress = view.findViewById(R.id.pbProgress);
        resultView = view.findViewById(R.id.tvValidationResult);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInputs()) {
                    // The button is blanked and disabled while the validation request runs, so a
                    // repeat tap cannot send it again.
                    validateButton.setText("");
                    validateButton.setEnabled(false);
                    progress.setVisibility(View.VISIBLE);
                    send(ApiUrls.validateBeneficiaryUrl, new ValidateCallback(ValidationFragment.this));
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInputs()) {
                    progress.setVisibility(View.VISIBLE);
                    // Save reuses the same request body as Validate; only the URL and callback
                    // differ.
                    send(ApiUrls.registerBeneficiaryUrl, new ApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            progress.setVisibility(View.GONE);
                            // hasPending is tested before the plain success branch because a
                            // pending reply is also a success. Testing success alone first would
                            // close the screen before the OTP step.
                            if (ResponseParser.isSuccess(result) && ResponseParser.hasPending(result)) {
                                // The beneficiary is added once the OTP sent to the sender is verified.
                                VerificationDialogFragment verify = new VerificationDialogFragment(new NavigationListener() {
                                    @Override
                                    public void onNavigate() {
                                        Toast.makeText(context, "Beneficiary added", Toast.LENGTH_LONG).show();
                                        // Popping the back stack returns to the screen that opened
                                        // this one, now that the beneficiary exists.
                                        getParentFragmentManager().popBackStack();
                                    }
                                });
                                // The dialog receives the pending request id from the reply under
                                // the BeneficiaryID key. The Channel carries only the name, since
                                // no channel code is held here.
                                Bundle bundle = new Bundle();
                                bundle.putString("MobileNumber", mobileNo);
                                ChannelRequest channel = new ChannelRequest();
                                channel.channel = channelName;
                                bundle.putParcelable("Channel", channel);
                                bundle.putString("BeneficiaryID", ResponseParser.getPendingRequest(result));
                                bundle.putBoolean("ForBeneficiary", true);
                                verify.setArguments(bundle);
                                verify.show(getParentFragmentManager(), verify.tag);
                            } else if (ResponseParser.isSuccess(result)) {
                                Toast.makeText(context, "Beneficiary added", Toast.LENGTH_LONG).show();
                                getParentFragmentManager().popBackStack();
                            } else {
                                String error = ResponseParser.getErrorMessage(result);
                                if (error != null) {
                                    DialogUtils.showMessage(context, "Error", error, 0);
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            progress.setVisibility(View.GONE);
                            if (error != null) {
                                DialogUtils.showMessage(context, "Error", error, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean checkInputs() {
        // Only the account number and IFSC are checked, so the name and beneficiary mobile may be
        // empty. Checks stop at the first failure, so one field error shows at a time.
        if (accountInput.getText().toString().trim().isEmpty()) {
            accountInput.setError("Please enter account number");
            return false;
        }
        // IFSC must be exactly 11 characters after trimming, so a 10-character entry fails; its
        // content is not otherwise checked here.
        if (ifscInput.getText().toString().trim().length() != 11) {
            ifscInput.setError("Please enter valid IFSC code");
            return false;
        }
        return true;
    }

    /**
     * Builds the JSON from the field values at call time, so edits made after Validate change what
     * Save sends.
     */
    public void send(String url, ApiCallback callback) {
        new AppPrefs(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppPrefs.getToken());
        // IFSC is uppercased and every field is trimmed before going into the body.
        String body = RequestBodies.buildBeneficiaryJson(mobileNo, accountInput.getText().toString().trim(),
                ifscInput.getText().toString().trim().toUpperCase(), beneficiaryMobileInput.getText().toString().trim(),
                nameInput.getText().toString().trim(), channelName, validated);
        // No query parameters are sent; the bearer token header comes from AppPrefs.
        ApiClient.request(context, url, Request.Method.POST, body, new HashMap<String, String>(), headers, callback);
    }
}
