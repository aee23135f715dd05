/*
 * Bottom sheet for one-time code checks on a user's mobile number and email. It also holds the
 * requests that send a code, verify it, register the user and log in. onCreateView binds the
 * views, attaches the click listeners, hides the mobile resend row, starts a 30-second timer and
 * fills the contact texts from the "B2BUser" argument. Each static helper builds a request body,
 * posts it with ApiClient to a URL from AppConstants, and hands the reply to a callback class
 * bound to this sheet.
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
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.B2BUser;
import app.response.ApiClient;

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyOtpSheet extends BottomSheetDialogFragment {

    /**
     * Set in onAttach, before onCreateView, and passed by the static helpers to ApiClient.
     */
    public Context context;

    public ViewFlipper viewFlipper;
    public MaterialButton verifyMobileButton, verifyEmailButton;
    public PinView mobilePinView, emailPinView;
    public TextView cancelView, emailOtpText, mobileOtpText, resendMobileText;
    public TextView resendEmailView, mobileTimerView;
    public LinearLayout resendMobileLayout, resendEmailLayout, mobileResendLayout;
    public ProgressBar mobileProgress, emailProgress;

    /**
     * Filled only from the "B2BUser" argument. requestOtp and verifyOtp read its mobile number and
     * email, so the argument must be supplied before either runs.
     */
    public B2BUser user;

    /**
     * Stays false when the argument is absent.
     */
    public boolean isKycRejected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because a DialogFragment applies its style when it
        // creates the dialog, which happens later.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_otpbottom_sheet, container, false);

        NestedScrollView sheetLayout = view.findViewById(R.id.bottom_sheet_verify_otp);
        viewFlipper = view.findViewById(R.id.view_flipper_verify_otp);
        verifyMobileButton = view.findViewById(R.id.btn_verify_mobile_otp);
        mobilePinView = view.findViewById(R.id.pin_view_mobile_pin);
        verifyEmailButton = view.findViewById(R.id.btn_verify_email_otp);
        emailPinView = view.findViewById(R.id.pin_view_email_pin);
        cancelView = view.findViewById(R.id.txt_cancel);
        emailOtpText = view.findViewById(R.id.txt_otp_mail);
        mobileOtpText = view.findViewById(R.id.txt_otp_mobile);
        resendMobileText = view.findViewById(R.id.txt_resend_mobile_otp);
        resendEmailView = view.findViewById(R.id.txt_resend_email_otp);
        mobileTimerView = view.findViewById(R.id.tvMobileTimer);
        // This view and the two layouts below are kept only as locals.
        TextView emailTimerView = view.findViewById(R.id.tvEmailTimer);
        mobileProgress = view.findViewById(R.id.pbMobileProgress);
        emailProgress = view.findViewById(R.id.pbEmailProgress);
        resendMobileLayout = view.findViewById(R.id.ll_resend_mobile_otp);
        resendEmailLayout = view.findViewById(R.id.ll_resend_email_otp);
        LinearLayout verifyEmailLayout = view.findViewById(R.id.ll_verify_email_otp);
        mobileResendLayout = view.findViewById(R.id.llMobileResendOTP);
        LinearLayout emailResendLayout = view.findViewById(R.id.llEmailResendOTP);

        verifyMobileButton.setOnClickListener(new VerifyMobileClickListener(this));
        verifyEmailButton.setOnClickListener(new VerifyEmailClickListener(this));

        resendMobileText.setOnClickListener(new ResendMobileClickListener(this));
        resendEmailView.setOnClickListener(new ResendEmailClickListener(this));

        cancelView.setOnClickListener(new CancelDismissListener(this));

        // INVISIBLE rather than GONE keeps the row's space in the layout while it is hidden.
        mobileResendLayout.setVisibility(View.INVISIBLE);

        // 30000 ms in total with 1000 ms ticks gives 30 ticks; the timer receives this sheet as
        // its owner.
        ResendCountdownTimer countDownTimer = new ResendCountdownTimer(this,30000, 1000);
        countDownTimer.start();

        Bundle args = getArguments();
        if (args != null) {
            // Each key is checked before it is read, so a missing key leaves user null or
            // isKycRejected false.
            if (args.containsKey("B2BUser")) {
                user = args.getParcelable("B2BUser");
                emailOtpText.setText(user.email);
                mobileOtpText.setText(user.mobile);
            }
            if (args.containsKey("isKycRejected")) {
                isKycRejected = args.getBoolean("isKycRejected");
            }
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first; clearing the flipper afterwards only logs a failure, so
        // dismissal still completes.
        super.onDismiss(dialog);
        try {
            viewFlipper.removeAllViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to send a code. With isMobile true the payload carries user.mobile;
     * otherwise it carries user.email with an empty first argument. Any exception, a null user
     * included, is printed and no request goes out.
     */
    public static void requestOtp(VerifyOtpSheet verifyOtpSheet, final boolean isMobile) {
        try {
            HashMap<String, String> params = new HashMap<>();

            HashMap<String, String> headers = new HashMap<>();

            String mRequestBody;

            if (isMobile)
                mRequestBody = RequestPayloads.signUpMobileOtpPayload(verifyOtpSheet.user.mobile);
            else
                mRequestBody = RequestPayloads.signUpOtpPayload("", verifyOtpSheet.user.email);
            Log.e("REGISTRATION", "mRequestBody: " + mRequestBody);
            String mURL = AppConstants.otpUrl;
            Log.e("REGISTRATION", "mURL: " + mURL);

            // headers and params are empty maps, and the callback is told which channel was
            // requested.
            ApiClient.send(verifyOtpSheet.context, mURL, Request.Method.POST, mRequestBody, headers, params, new RequestOtpCallback(verifyOtpSheet, isMobile));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered code for checking: isMobile picks the trimmed text of the mobile or email
     * pin view and pairs it with the matching contact.
     */
    public static void verifyOtp(VerifyOtpSheet verifyOtpSheet, final boolean isMobile) {
        try {
            HashMap<String, String> params = new HashMap<>();

            HashMap<String, String> headers = new HashMap<>();

            String mRequestBody;

            if (isMobile)
                mRequestBody = RequestPayloads.signUpMobileVerifyPayload(verifyOtpSheet.user.mobile, verifyOtpSheet.mobilePinView.getText().toString().trim());
            else
                mRequestBody = RequestPayloads.signUpVerifyPayload("", "", verifyOtpSheet.user.email, verifyOtpSheet.emailPinView.getText().toString().trim());

            Log.e("REGISTRATION", "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.verifyOtpUrl;


            Log.e("REGISTRATION", "mURL: " + mURL);

            // VerifyOtpCallback receives the same flag as the request.
            ApiClient.send(verifyOtpSheet.context, mURL, Request.Method.POST, mRequestBody, headers, params, new VerifyOtpCallback(verifyOtpSheet, isMobile));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with the given user's email as the login name, the user's password, and login type
     * 1.
     */
    public static void authenticateUser(VerifyOtpSheet verifyOtpSheet, B2BUser user) {
        try {
            HashMap<String, String> params = new HashMap<>();

            HashMap<String, String> headers = new HashMap<>();

            String mRequestBody = "";

            String email = user.email;
            String pass = user.password;
            try {
                JSONObject loginReq = new JSONObject();
                loginReq.put("b2b_user_login_name", email);
                loginReq.put("b2b_user_login_password", pass);
                loginReq.put("b2b_user_login_type", 1);

                // If building the JSON throws, mRequestBody stays "" and the post is still sent.
                mRequestBody = loginReq.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String mURL = AppConstants.authUrl;
            Log.e("REGISTRATION", "mURL: " + mURL);
            ApiClient.send(verifyOtpSheet.context, mURL, Request.Method.POST, mRequestBody, headers, params, new RegistrationResponseCallback(verifyOtpSheet, user));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the registration payload built from the whole user object, and RegistrationCallback
     * receives that user as well.
     */
    public static void postRegistration(VerifyOtpSheet verifyOtpSheet, B2BUser user) {
        try {
            HashMap<String, String> params = new HashMap<>();

            HashMap<String, String> headers = new HashMap<>();

            String mRequestBody = RequestPayloads.registrationPayload(user);
            Log.e("REGISTRATION", "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.registrationUrl;
            Log.e("REGISTRATION", "mURL: " + mURL);

            ApiClient.send(verifyOtpSheet.context, mURL, Request.Method.POST, mRequestBody, headers, params, new RegistrationCallback(verifyOtpSheet, user));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once registration and login went through: clears both pins and closes the sheet
     * before the success screen is shown.
     */
    public void resetViews() {
        mobilePinView.setText("");
        emailPinView.setText("");
        // dismiss runs after both pins are cleared, and onDismiss then empties the flipper.
        dismiss();
    }
}
