/*
 * Bottom sheet for entering a device OTP sent to a user's mobile. It inflates its layout and keeps
 * the verify button, pin view, texts, progress bar and resend layouts in public fields, so its
 * click listeners and countdown can reach them through the sheet. It also hides the resend-OTP row
 * and starts a 30 s countdown. When the arguments carry an ELB2BUser, that user is kept and its
 * mobile number is shown.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import app.model.B2BUser;

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

public class OtpBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Set in onAttach, so it is null until the sheet is attached.
     */
    public Context context;
    /**
     * Stays null when the arguments lack ELB2BUser.
     */
    public B2BUser elbUser;
    public MaterialButton verifyButton;
    public PinView pinView;
    public TextView cancelText;
    public TextView mobileText;
    public TextView resendText;
    public TextView timerText;
    public ProgressBar progressBar;
    public LinearLayout resendLayout;
    public LinearLayout resendOtpLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the DialogStyle theme to apply.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_detection_otp_bottom_sheet, container, false);
        NestedScrollView bottomSheet = view.findViewById(R.id.bottom_sheet_verify_otp);
        verifyButton = view.findViewById(R.id.btn_verify_mobile_otp);
        pinView = view.findViewById(R.id.pin_view_mobile_pin);
        cancelText = view.findViewById(R.id.txt_cancel);
        mobileText = view.findViewById(R.id.txt_otp_mobile);
        resendText = view.findViewById(R.id.txt_resend_mobile_otp);
        timerText = view.findViewById(R.id.tvMobileTimer);
        progressBar = view.findViewById(R.id.pbMobileProgress);
        resendLayout = view.findViewById(R.id.ll_resend_mobile_otp);
        resendOtpLayout = view.findViewById(R.id.llMobileResendOTP);
        // The listeners and the countdown below are given this sheet rather than single views.
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        resendText.setOnClickListener(new ResendOtpClickListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));
        // INVISIBLE, unlike GONE, keeps the row's space in the layout.
        resendOtpLayout.setVisibility(View.INVISIBLE);
        // start the 30 second resend countdown, ticking every second
        new ResendCountdownTimer(this, 30000L, 1000L).start();
        Bundle args = getArguments();
        if (args != null && args.containsKey("ELB2BUser"))
        {
            // Read only when the key is present; otherwise mobileText keeps its layout text.
            elbUser = args.getParcelable("ELB2BUser");
            mobileText.setText(elbUser.mobile);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Called before show; the login screen passes false so the sheet cannot be closed by back or
     * an outside tap while the device OTP is pending.
     */
    public void setLoginMode(boolean loginMode) {
        setCancelable(loginMode);
    }

    /** Closes the sheet once the OTP has been verified. */
    public void dismissOtpSheet() {
        dismiss();
    }
}
