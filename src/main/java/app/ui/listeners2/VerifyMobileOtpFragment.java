/*
 * Bottom sheet for verifying a mobile number by OTP. When opened with a MobileNumber argument, it
 * shows that number and at once posts a request built by RequestPayloads.forgotPasswordPayload to
 * verifyOtpUrl, with the reply going to OtpResponseListener. The verify button and resend text are
 * wired to their own listeners, each of which receives this sheet. Without the argument no request
 * is made and mobileNumber stays null.
 */
package app.ui.listeners2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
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

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

import java.util.HashMap;

public class VerifyMobileOtpFragment extends BottomSheetDialogFragment {
    /**
     * Log tag for the request body and URL lines below; it is the simple class name.
     */
    public static final String TAG = VerifyMobileOtpFragment.class.getSimpleName();
    /**
     * Assigned in onAttach, which runs before onCreateView, so it is set when the request below
     * uses it.
     */
    public Context context;
    public String mobileNumber;
    public MaterialButton verifyButton;
    public PinView pinView;
    public TextView mobileText;
    public TextView resendText;
    public ProgressBar progressBar;
    public LinearLayout resendLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the DialogStyle theme is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_mobile_otp, container, false);
        NestedScrollView bottomSheet = view.findViewById(R.id.bottom_sheet_verify_otp);
        verifyButton = view.findViewById(R.id.btn_verify_mobile_otp);
        pinView = view.findViewById(R.id.pin_view_mobile_pin);
        mobileText = view.findViewById(R.id.txt_otp_mobile);
        resendText = view.findViewById(R.id.txt_resend_mobile_otp);
        progressBar = view.findViewById(R.id.pbMobileProgress);
        resendLayout = view.findViewById(R.id.ll_resend_mobile_otp);
        verifyButton.setOnClickListener(new VerifyMobileClickListener(this));
        resendText.setOnClickListener(new ResendClickListener(this));
        Bundle args = getArguments();
        if (args != null && args.containsKey("MobileNumber"))
        {
            // getArguments() returns the same bundle checked above.
            mobileNumber = getArguments().getString("MobileNumber");
            mobileText.setText(mobileNumber);
            try {
                HashMap<String, String> header = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                // Sent with empty headers and params; the mobile number goes only into the body.
                String mRequestBody = RequestPayloads.forgotPasswordPayload(mobileNumber, "");
                Log.e(TAG,"mRequestBody: "+mRequestBody);
                String mURL = AppConstants.verifyOtpUrl;
                Log.e(TAG,"mURL: "+mURL);
                ApiClient.send(context,mURL, Request.Method.POST, mRequestBody, params, header, new OtpResponseListener(this));
            } catch (Exception e) {
                // A failure while building or sending is printed and the view is still returned,
                // so the sheet opens without a pending request.
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /** Closes the sheet once the OTP was verified and the reset screen has been started. */
    public void finishVerification() {
        dismiss();
    }
}
