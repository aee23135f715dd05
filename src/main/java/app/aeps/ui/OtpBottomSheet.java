package app.aeps.ui;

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
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import app.aeps.util.AepsPreferences;

import in.co.gurupay.R;

/**
 * Bottom sheet for entering an eKYC OTP. The fragment framework calls onAttach first, which stores
 * the context; then onCreate, which sets the dialog style; then onCreateView, which builds the
 * sheet. onCreateView inflates the layout, hands this fragment to the verify, resend and cancel
 * click listeners and starts a resend countdown. It then copies the token and random values from
 * the arguments into AepsPreferences and reads them back into fields. The fields are public so
 * that the listener and timer objects, which only get this fragment, can read and change them.
 */
public class OtpBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = OtpBottomSheet.class.getSimpleName();
    public LinearLayout resendLayout;
    public Context context;
    public MaterialButton btnVerifyOTP;
    public EditText edtViewOtpPin;
    public TextView txtCancel, txtResend, tvTimer;
    public ProgressBar pbProgress;
    public LinearLayout llResendOTP;
    public AepsPreferences session;
    /**
     * Defaults stay in place when no arguments are passed.
     */
    public String appName = "App";
    public String channelId = "";
    public String reSendOTPFlag = "";
    public String token = "";
    public String random = "";
    public String aadhar = "";


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onCreateView, which builds AepsPreferences from it; onAttach always runs before
        // onCreateView.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, so that the custom style is applied to it.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ekyc_otp_bottom_sheet, container, false);
        NestedScrollView bottomSheetOTPVerify = view.findViewById(R.id.bottom_sheet_verify_otp);
        btnVerifyOTP = view.findViewById(R.id.btn_verify_mobile_otp);
        edtViewOtpPin = view.findViewById(R.id.edt_view_mobile_pin);
        txtCancel = view.findViewById(R.id.txt_cancel);
        TextView txtOTPMessage = view.findViewById(R.id.txt_otp_mobile);
        txtResend = view.findViewById(R.id.txt_resend_mobile_otp);
        tvTimer = view.findViewById(R.id.tvMobileTimer);
        pbProgress = view.findViewById(R.id.pbMobileProgress);
        llResendOTP = view.findViewById(R.id.ll_resend_mobile_otp);
        resendLayout = view.findViewById(R.id.llMobileResendOTP);

        // Each listener gets this fragment so that it can reach the views and values stored in the
        // fields above.
        btnVerifyOTP.setOnClickListener(new VerifyClickListener(this));
        txtResend.setOnClickListener(new ResendClickListener(this));
        txtCancel.setOnClickListener(new ResetVerifyClickListener(this));

        // Hide the resend option and start the 30 s resend countdown
        resendLayout.setVisibility(View.INVISIBLE);
        // With a 1000 ms interval, this gives about 30 ticks before the timer finishes.
        long millisInFuture = 30000L;
        long countDownInterval = 1000L;
        ResendTimer resendTimer = new ResendTimer(this, millisInFuture, countDownInterval);
        resendTimer.start();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // aadhar is replaced only when the key exists; otherwise it keeps its earlier value.
            if (bundle.containsKey("_aadhar"))
                aadhar = bundle.getString("_aadhar");
            // Bundle.getString returns null for a missing key, so these fields can become null.
            reSendOTPFlag = bundle.getString("resend_otp_flag");
            channelId = bundle.getString("channel_id");
            String _token = bundle.getString("token");
            String _random = bundle.getString("random");
            AepsPreferences aepsPreferences = new AepsPreferences(context);
            // The values are saved before they are read back below, so the session sees this
            // bundle's token and random.
            aepsPreferences.setUserToken(_token);
            aepsPreferences.setUserRandom(_random);
        }
        // Without arguments, token and random come from whatever the preferences already hold.
        session = new AepsPreferences(context);
        token = session.getUserToken();
        random = session.getUserRandom();
        return view;
    }


}
