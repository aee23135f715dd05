/*
 * Shows a bottom sheet that takes an OTP and posts it to the verify endpoint. onCreate reads the
 * sheet's inputs from its arguments, and onCreateView binds the button to verifyOtp. verifyOtp
 * builds a JSON body with a bearer header and sends it through ApiClient. Both callbacks re-enable
 * the button and hide the progress bar before anything else, so a rejected or failed request
 * leaves the sheet ready for another try. The listener is set only by the one-argument
 * constructor, so a sheet made with the empty constructor closes on success without telling
 * anyone.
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

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import app.net.ApiUrls;
import app.net.RequestBodies;
import app.net.request.ChannelRequest;
import app.response.ApiClient;
import app.transfer.listener.NavigationListener;
import app.transfer.util.ApiCallback;
import app.transfer.util.AppPrefs;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;
import in.co.gurupay.R;

/**
 * Takes the OTP sent to the sender ("MobileNumber") for the sender's own registration or, with
 * ForBeneficiary, for a beneficiary's ("BeneficiaryID") on "Channel". Once the server accepts it
 * the sheet closes and the listener goes on: onNavigate for a beneficiary, onAlmostDone for the
 * sender.
 */
public class VerificationDialogFragment extends BottomSheetDialogFragment {
    public String tag = VerificationDialogFragment.class.getSimpleName();
    public NavigationListener listener;
    public boolean forBeneficiary;
    public String mobileNumber;
    public String beneficiaryId;
    public ChannelRequest channel;
    public Context context;
    public TextInputEditText otpInput;
    public Button verifyButton;
    public ProgressBar progressBar;

    /**
     * Leaves listener null, so a successful verification only dismisses the sheet.
     */
    public VerificationDialogFragment() {
    }

    public VerificationDialogFragment(NavigationListener listener) {
        this.listener = listener;
    }

    /**
     * onCreate keeps this value only when the arguments lack ForBeneficiary, because the current
     * field is passed as the default there.
     */
    public void setBeneficiaryMode(boolean forBeneficiary) {
        this.forBeneficiary = forBeneficiary;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building AppPrefs, sending the request and showing the error dialog in
        // verifyOtp.
        context = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mobileNumber = arguments.getString("MobileNumber");
            beneficiaryId = arguments.getString("BeneficiaryID");
            forBeneficiary = arguments.getBoolean("ForBeneficiary", forBeneficiary);
            // May stay null; verifyOtp then sends a null channel instead of failing.
            channel = arguments.getParcelable("Channel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_dmt_otp, container, false);
        ((TextView) view.findViewById(R.id.tvOtpMobile)).setText("OTP sent to " + mobileNumber);
        otpInput = view.findViewById(R.id.etOtp);
        verifyButton = view.findViewById(R.id.btnVerify);
        progressBar = view.findViewById(R.id.pbProgress);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });
        return view;
    }

    public void verifyOtp() {
        // Trimming makes an input of only spaces count as empty.
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            otpInput.setError("Please enter OTP");
            return;
        }
        // Disabled while the request is in flight so a second tap cannot send the same OTP twice.
        verifyButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // The instance is dropped on purpose: constructing it sets the static preferences that
        // getToken reads, so it must come before the header is built.
        new AppPrefs(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppPrefs.getToken());
        // In sender mode beneficiaryId is usually null, and forBeneficiary tells the body builder
        // which kind of OTP this is.
        String body = RequestBodies.buildOtpVerifyJson(mobileNumber, channel == null ? null : channel.channel,
                beneficiaryId, otp, forBeneficiary);
        // The empty map means no extra request parameters beyond the JSON body and the header.
        ApiClient.request(context, ApiUrls.verifyOtpUrl, Request.Method.POST, body, new HashMap<String, String>(), headers, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                verifyButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                if (ResponseParser.isSuccess(result)) {
                    // The sheet closes before the listener runs.
                    dismiss();
                    if (listener != null) {
                        if (forBeneficiary) {
                            listener.onNavigate();
                        } else {
                            listener.onAlmostDone();
                        }
                    }
                } else {
                    // A null message from the parser clears the field's error instead of showing
                    // text.
                    otpInput.setError(ResponseParser.getErrorMessage(result));
                }
            }

            @Override
            public void onError(String error) {
                verifyButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                // With a null error the controls are reset and nothing else is shown.
                if (error != null) {
                    DialogUtils.showMessage(context, "Error", error, 0);
                }
            }
        });
    }
}
