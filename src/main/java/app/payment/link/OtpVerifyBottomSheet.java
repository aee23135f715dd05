/*
 * A bottom sheet where the user enters an OTP for Aadhaar-based eKYC. Its views and request values
 * are public fields that the separate listener and runnable classes read and write:
 * OtpVerifyRunnable uses token, random, channelId, appName and the OTP text to build the request,
 * and OtpResponseListener uses progressBar, verifyButton, aadhaar, session and context to react to
 * the result. onAttach must store the context before onCreateView runs, because the arguments are
 * written into SessionPrefs through it. onCreateView then reads the token and random back from a
 * fresh SessionPrefs, so the values used for the request come from the session store.
 */
package app.payment.link;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import app.dmt.util.SessionPrefs;
import in.co.gurupay.R;

public class OtpVerifyBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = OtpVerifyBottomSheet.class.getSimpleName();

    public EditText otpInput;
    public MaterialButton verifyButton;
    public TextView resendOtpView, timerView, cancelView;
    public ProgressBar progressBar;
    public LinearLayout resendOtpLayout, resendLayout;
    /**
     * These defaults survive only when no arguments are set; Bundle.getString returns null for a
     * missing key, so channelId and resendOtpFlag become null when arguments exist but lack those
     * keys.
     */
    public String appName = "App", channelId = "", resendOtpFlag = "", token = "", random = "", aadhaar = "";
    public Context context;
    public SessionPrefs session;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because SessionPrefs, ApiClient and OtpResponseListener, which casts it to
        // Activity, all need a context outside the fragment's own getters.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the theme changes.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewFragmentMobileOTP = layoutInflater.inflate(R.layout.fragment_ekyc_otp_bottom_sheet, viewGroup, false);
        NestedScrollView bottomSheetVerify = (NestedScrollView) viewFragmentMobileOTP.findViewById(R.id.bottom_sheet_verify_otp);
        verifyButton = viewFragmentMobileOTP.findViewById(R.id.btn_verify_mobile_otp);
        otpInput = viewFragmentMobileOTP.findViewById(R.id.edt_view_mobile_pin);
        cancelView = (TextView) viewFragmentMobileOTP.findViewById(R.id.txt_cancel);
        TextView txtMobileOTP = viewFragmentMobileOTP.findViewById(R.id.txt_otp_mobile);
        resendOtpView = (TextView) viewFragmentMobileOTP.findViewById(R.id.txt_resend_mobile_otp);
        timerView = viewFragmentMobileOTP.findViewById(R.id.tvMobileTimer);
        progressBar = viewFragmentMobileOTP.findViewById(R.id.pbMobileProgress);
        resendOtpLayout = viewFragmentMobileOTP.findViewById(R.id.ll_resend_mobile_otp);
        resendLayout = viewFragmentMobileOTP.findViewById(R.id.llMobileResendOTP);

        // Each listener receives this sheet and works on its public fields rather than on copies.
        verifyButton.setOnClickListener(new VerifyOtpClickListener(this));
        resendOtpView.setOnClickListener(new ResendOtpClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));

        // The resend row starts hidden. A new timer is started on every view creation, so a
        // recreated view starts its own countdown.
        resendLayout.setVisibility(View.INVISIBLE);
        new ResendOtpTimer(this, 30000, 1000).start();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The containsKey guard keeps aadhaar at "" when the key is absent, whereas the other
            // keys below are read unguarded.
            if (arguments.containsKey("_aadhar")) {
                aadhaar = arguments.getString("_aadhar");
            }

            resendOtpFlag = arguments.getString("resend_otp_flag");
            channelId = arguments.getString("channel_id");
            String argToken = arguments.getString("token");
            String argRandom = arguments.getString("random");

            // Store the passed credentials so they are read back below
            new SessionPrefs(context);
            SessionPrefs.setUserToken(argToken);
            SessionPrefs.setUserRandom(argRandom);

        }
        // This read runs whether or not arguments were passed; with no arguments the sheet uses
        // whatever token and random the session already held.
        session = new SessionPrefs(context);
        token = session.getUserToken();
        random = session.getUserRandom();
        return viewFragmentMobileOTP;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
