/*
 * Shows a bottom sheet where a customer confirms a saving-account request by OTP. When its view is
 * created, it binds the pin entry, buttons and resend widgets, wires the verify, resend and cancel
 * listeners, and copies the customer and nominee details from the arguments into its string
 * fields. It then fires the resend listener once. requestSavingAccountOtp posts those details as
 * one request to the saving-OTP endpoint with the stored bearer token, behind a non-cancellable
 * progress dialog that is handed to SavingOtpCallback.
 */
package app.ui.listeners2;

import app.core.NetworkUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.ui.util.UiHelper;

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

import java.util.HashMap;
import java.util.Objects;

public class SavingAccountOtpSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onAttach and used for preferences, network checks and the request. It stays null
     * until the sheet is attached.
     */
    public Context context;
    /**
     * Request fields filled only from their matching argument keys. Any key that is absent leaves
     * its field null.
     */
    public String city, state, nomineeAddress3, nomineeAddress2, nomineeAddress1, relationId, nomineeDOB, nomineeName, maritalStatus, customerStatus, houseOwnership, income, panNumber, mobileNumber, pinCodeId, pinCode, dateOfBirth, lastName, firstName, email, nomineePinCode, nomineePinCodeId;

    public TextView mobileOtpText, timerText, cancelText, resendOtpText;
    public ProgressBar progressBar;
    public LinearLayout resendOtpLayout, mobileResendLayout;
    public PinView pinView;
    public MaterialButton verifyButton;

    /**
     * Keeps the host context for later calls. Dialogs are built from getActivity instead.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the DialogStyle theme with the normal frame.
        this.setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment's view must be.
        View view = inflater.inflate(R.layout.fragment_saving_account_otp_bottom_sheet, container, false);
        NestedScrollView mNestedScrollView = view.findViewById(R.id.bottom_sheet_verify_otp);
        verifyButton = view.findViewById(R.id.btn_verify_mobile_otp);
        pinView = view.findViewById(R.id.pin_view_mobile_pin);
        cancelText = view.findViewById(R.id.txt_cancel);
        mobileOtpText = view.findViewById(R.id.txt_otp_mobile);
        resendOtpText = view.findViewById(R.id.txt_resend_mobile_otp);
        timerText = view.findViewById(R.id.tvMobileTimer);
        progressBar = view.findViewById(R.id.pbMobileProgress);
        resendOtpLayout = view.findViewById(R.id.ll_resend_mobile_otp);
        mobileResendLayout = view.findViewById(R.id.llMobileResendOTP);
        // The widget fields are assigned above because these listeners receive the sheet and reach
        // its widgets through it.
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        resendOtpText.setOnClickListener(new ResendClickListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));
        // The resend row starts invisible but still takes its space in the layout.
        mobileResendLayout.setVisibility(View.INVISIBLE);
        Bundle arguments = getArguments();
        // Without arguments, every request field stays null and the mobile number text is not set.
        if (arguments != null) {
            if (arguments.containsKey("strCustFirstName"))
                this.firstName = arguments.getString("strCustFirstName");
            if (arguments.containsKey("strCustLastName"))
                this.lastName = arguments.getString("strCustLastName");
            if (arguments.containsKey("strCustDob"))
                this.dateOfBirth = arguments.getString("strCustDob");
            if (arguments.containsKey("strCustPinCode"))
                this.pinCode = arguments.getString("strCustPinCode");
            if (arguments.containsKey("stCustPinCodeId"))
                this.pinCodeId = arguments.getString("stCustPinCodeId");
            if (arguments.containsKey("strCustEmail"))
                this.email = arguments.getString("strCustEmail");
            // Stores the mobile number and shows it in the OTP text in one step.
            if (arguments.containsKey("strCustMobNo"))
                this.mobileOtpText.setText(mobileNumber = arguments.getString("strCustMobNo"));
            if (arguments.containsKey("strCustPan"))
                this.panNumber = arguments.getString("strCustPan");
            if (arguments.containsKey("strCustIncome"))
                this.income = arguments.getString("strCustIncome");
            if (arguments.containsKey("strHouseOf"))
                this.houseOwnership = arguments.getString("strHouseOf");
            if (arguments.containsKey("strCustStatus"))
                this.customerStatus = arguments.getString("strCustStatus");
            if (arguments.containsKey("strCustMaritalStatus"))
                this.maritalStatus = arguments.getString("strCustMaritalStatus");
            if (arguments.containsKey("nominee_name"))
                this.nomineeName = arguments.getString("nominee_name");
            if (arguments.containsKey("nominee_dob"))
                this.nomineeDOB = arguments.getString("nominee_dob");
            if (arguments.containsKey("relation_id"))
                this.relationId = arguments.getString("relation_id");
            if (arguments.containsKey("strNomineePinCode"))
                this.nomineePinCode = arguments.getString("strNomineePinCode");
            if (arguments.containsKey("strNomineePinCodeId"))
                this.nomineePinCodeId = arguments.getString("strNomineePinCodeId");
            if (arguments.containsKey("nominee_address1"))
                this.nomineeAddress1 = arguments.getString("nominee_address1");
            if (arguments.containsKey("nominee_address2"))
                this.nomineeAddress2 = arguments.getString("nominee_address2");
            if (arguments.containsKey("nominee_address3"))
                this.nomineeAddress3 = arguments.getString("nominee_address3");
            if (arguments.containsKey("state"))
                this.state = arguments.getString("state");
            if (arguments.containsKey("city"))
                this.city = arguments.getString("city");
        }
        // The customer's OTP is asked for as the sheet opens, as the forgot-password sheet does; Resend asks again.
        // It starts the 40 second countdown.
        new ResendClickListener(this).onClick(resendOtpText);
        return view;
    }

    /**
     * Static, so callers pass the sheet in. The twenty-two strings go straight into
     * RequestPayloads.customerProfilePayload in the same order, so swapping two of them passes
     * unnoticed because they share a type.
     */
    public static void requestSavingAccountOtp(SavingAccountOtpSheet savingAccountOtpSheet, String firstName, String lastName, String dateOfBirth, String pinCode, String pinCodeId, String email, String mobileNumber, String panNumber, String income, String houseOwnership, String customerStatus, String maritalStatus, String nomineeName, String nomineeDOB, String relationId, String nomineePinCode, String nomineePinCodeId, String nomineeAddress1, String nomineeAddress2, String nomineeAddress3, String state, String city) {
        Objects.requireNonNull(savingAccountOtpSheet);
        // Declared outside the try so the catch block can close the dialog if it was shown.
        ProgressDialog progressDialog = null;
        try {
            // Built from getActivity, so the sheet must be attached to an activity when this runs.
            progressDialog = new ProgressDialog(savingAccountOtpSheet.getActivity());
            progressDialog.setMessage("Please wait...");
            // Non-cancellable, so the user cannot close it. This method closes it only on the
            // offline branch or after an exception; once a request is sent, the dialog is handed
            // to SavingOtpCallback.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Constructed for its side effect with the sheet's context before the static token
            // read below.
            new PreferenceStore(savingAccountOtpSheet.context);
            HashMap<String, String> headers = new HashMap<>();
            // The stored token is sent as a bearer Authorization header.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            // postParam is passed empty; the data travels in mRequestBody.
            HashMap<String, String> postParam = new HashMap<>();
            String mRequestBody = RequestPayloads.customerProfilePayload(firstName, lastName, dateOfBirth, pinCode, pinCodeId, email, mobileNumber, panNumber, income, houseOwnership, customerStatus, maritalStatus, nomineeName, nomineeDOB, relationId, nomineePinCode, nomineePinCodeId, nomineeAddress1, nomineeAddress2, nomineeAddress3, state, city);
            // Only the body length is logged, because the body holds the customer's personal
            // details.
            Log.e("SavingAccountOTP", "mRequestBody length: " + (mRequestBody == null ? 0 : mRequestBody.length()));
            String mURL = AppConstants.SAVING_OTP_URL;
            Log.e("SavingAccountOTP", "mURL: " + mURL);
            // Without a connection no request is made: the dialog is closed and a network error
            // dialog is shown.
            if (NetworkUtils.isNetworkAvailable(savingAccountOtpSheet.context)) {
                // The callback gets both the sheet and the open dialog, so it can act on both when
                // the reply arrives.
                ResponseListener listener = new SavingOtpCallback(savingAccountOtpSheet, progressDialog);
                ApiClient.post(savingAccountOtpSheet.context, mURL, Request.Method.POST, mRequestBody, postParam, headers, listener);
            } else {
                progressDialog.dismiss();
                AppUtils.showStatusDialog(savingAccountOtpSheet.getActivity(), "Network Error", "Please check your internet settings.", 0);
            }
        } catch(Exception e) {
            e.printStackTrace();
            // The exception may be thrown before show() or before the dialog exists, so it is
            // closed only if it exists and is showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            UiHelper.showFormattedMessage(savingAccountOtpSheet.context, R.string.something_wrong, savingAccountOtpSheet.getActivity(), "Error", 0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
}
