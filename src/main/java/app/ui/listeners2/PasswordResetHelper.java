package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import org.json.JSONObject;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;
import in.lorvitor.app.ui.PinView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

/**
 * OTP sheet of the logged-in password change (ResetPasswordActivity). It receives the mobile number
 * ("MobNumber") and the new password ("NewPassword"). "Verify" checks the OTP
 * (ResetPasswordOtpRunnable, reply PasswordOtpCallback); a verified OTP sends the new password
 * (navigateNext, reply OtpVerifyCallback). "Resend" asks for a new OTP
 * (ResetPasswordOtpClickListener).
 */
public class PasswordResetHelper extends BottomSheetDialogFragment {

    public static final String TAG = "ResetPasswordOtp";
    /** Request code of the OTP check, read by ResetPasswordOtpRunnable. */
    public static int requestCode = 0;

    public Context context;
    public String mobile = "", mobileNumber = "", newPassword = "";
    public String otpCode = "";

    public PinView pinView;
    /** The same pin view under the names the OTP listeners and runnables use. */
    public PinView otpInput, otpField, otpPinView;
    public MaterialButton verifyButton;
    /** The same button under the name OtpVerifyCallback uses. */
    public MaterialButton submitButton;
    public TextView mobileText, resendText, timerView;
    public LinearLayout resendLayout;
    public ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password_otp, container, false);
        pinView = view.findViewById(R.id.pin_view_mobile_pin);
        otpInput = pinView;
        otpField = pinView;
        otpPinView = pinView;
        verifyButton = view.findViewById(R.id.btn_verify_mobile_otp);
        submitButton = verifyButton;
        mobileText = view.findViewById(R.id.txt_otp_mobile);
        resendText = view.findViewById(R.id.txt_resend_mobile_otp);
        timerView = view.findViewById(R.id.tvMobileTimer);
        resendLayout = view.findViewById(R.id.llMobileResendOTP);
        progressBar = view.findViewById(R.id.pbMobileProgress);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("MobNumber")) {
                mobile = args.getString("MobNumber");
                mobileNumber = mobile;
                mobileText.setText(mobile);
            }
            if (args.containsKey("NewPassword")) {
                newPassword = args.getString("NewPassword");
            }
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = pinView.getText().toString().trim();
                if (otp.length() != 6) {
                    Toast.makeText(context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
                    return;
                }
                otpCode = otp;
                verifyButton.setText("");
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ResetPasswordOtpRunnable(PasswordResetHelper.this), 400);
            }
        });
        resendText.setOnClickListener(new ResetPasswordOtpClickListener(this));
        startResendTimer();
        return view;
    }

    /** 30 second countdown in mm:ss; at the end the resend row shows and the timer hides. */
    public final void startResendTimer() {
        resendLayout.setVisibility(View.INVISIBLE);
        timerView.setVisibility(View.VISIBLE);
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                NumberFormat formatter = new DecimalFormat("00");
                long minutes = (millisUntilFinished / 60000) % 60;
                long seconds = (millisUntilFinished / 1000) % 60;
                timerView.setText(formatter.format(minutes) + ":" + formatter.format(seconds));
            }

            public void onFinish() {
                resendLayout.setVisibility(View.VISIBLE);
                timerView.setVisibility(View.GONE);
            }
        }.start();
    }

    /** Hides the progress and closes the sheet once the password has been changed. */
    public void dismissLoading() {
        progressBar.setVisibility(View.GONE);
        dismiss();
    }

    /**
     * Sends the new password once the OTP was verified, with the stored bearer token; the reply goes
     * to OtpVerifyCallback.
     */
    public static void navigateNext(PasswordResetHelper helper, String otp) {
        try {
            new PreferenceStore(helper.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String body;
            try {
                JSONObject obj = new JSONObject();
                obj.put("b2b_user_new_password", helper.newPassword.trim());
                body = obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
                body = "";
            }
            // The body holds the new password, so it is not logged.
            String mURL = AppConstants.resetPasswordUrl;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.request(helper.context, mURL, Request.Method.POST, body, params, headers, new OtpVerifyCallback(helper));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
