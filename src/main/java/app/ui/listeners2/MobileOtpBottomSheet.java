/*
 * Bottom sheet for entering a mobile OTP. onCreateView finds the views, reads the stored user id
 * and attaches verify, resend and cancel listeners that each receive this sheet. It starts a
 * 30-second countdown before resend is offered and reads the numbers passed as arguments. The
 * static requestOtp posts a caller-built payload with a bearer token to the mobile-number endpoint
 * and routes the reply to MobileOtpResponseListener. Offline or failing calls reset the progress
 * bar and the Verify label and tell the user.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import app.AppConstants;
import app.db.LocalStore;
import app.model.B2BUser;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

public class MobileOtpBottomSheet extends BottomSheetDialogFragment {
    public TextView mobileText;
    public MaterialButton verifyButton;
    public PinView pinView;
    /**
     * Set in onAttach; requestOtp and LocalStore use it, so it is null before the sheet is
     * attached.
     */
    public Context context;
    /**
     * Both start empty, so the listeners see "" when the matching argument is missing.
     */
    public String mobileNumber = "", mobileNumberToChange = "";
    public TextView cancelText;
    public TextView resendText;
    public TextView timerText;
    public LinearLayout resendLayout;
    public ProgressBar progressBar;
    // The OTP entry as the verify task reads it, and the signed-in user's id sent with it.
    public PinView mobileInput;
    public String userId = "";

    public MobileOtpBottomSheet() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called here, before the dialog is created, for the style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mobile_no_profile_otp_bottom_sheet, container, false);
        NestedScrollView nestedScrollView = view.findViewById(R.id.bottom_sheet_verify_otp);

        verifyButton = view.findViewById(R.id.btn_verify_mobile_otp);
        pinView = view.findViewById(R.id.pin_view_mobile_pin);

        cancelText = view.findViewById(R.id.txt_cancel);
        mobileText = view.findViewById(R.id.txt_otp_mobile);
        resendText = view.findViewById(R.id.txt_resend_mobile_otp);
        timerText = view.findViewById(R.id.tvMobileTimer);
        progressBar = view.findViewById(R.id.pbMobileProgress);
        resendLayout = view.findViewById(R.id.llMobileResendOTP);
        // mobileInput and pinView refer to the same PinView, so reading either gives the same
        // entry.
        mobileInput = pinView;
        B2BUser user = new LocalStore(context).getUser();
        // userId stays "" when there is no stored user or the user has no id.
        if (user != null && user.userId != null) {
            userId = user.userId;
        }

        // Each listener gets the sheet itself and works through its public fields.
        verifyButton.setOnClickListener(new VerifyOtpClickListener(this));

        resendText.setOnClickListener(new ResendMobileOtpClickListener(this));

        cancelText.setOnClickListener(new CancelOtpClickListener(this));

        startCountdown();

        // getArguments is null when none were set; mobileNumber then stays "" and the label keeps
        // its layout text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MobNumber")) {
                mobileNumber = bundle.getString("MobNumber");
                mobileText.setText(mobileNumber);
            }
            if (bundle.containsKey("MobNumberToChange")) {
                mobileNumberToChange = bundle.getString("MobNumberToChange");
            }
        }

        return view;
    }

    public final void startCountdown() {
        // Resend is hidden while counting, and onFinish shows it again once the time runs out.
        resendLayout.setVisibility(View.INVISIBLE);
        // 30000 ms in total with a tick every 1000 ms. For example, 25400 ms left gives min 0 and
        // sec 25, shown as "00:25".
        CountDownTimer countDownTimer =
                new CountDownTimer(30000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        // The "00" pattern pads each part to two digits, so 5 seconds shows as
                        // "05".
                        NumberFormat f = new DecimalFormat("00");
                        long hour = (millisUntilFinished / 3600000) % 24;
                        long min = (millisUntilFinished / 60000) % 60;
                        long sec = (millisUntilFinished / 1000) % 60;

                        timerText.setText(f.format(min) + ":" + f.format(sec));
                    }

                    // When the countdown ends the timer text is hidden and the resend controls
                    // appear.
                    public void onFinish() {
                        resendLayout.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.GONE);
                    }
                };
        countDownTimer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        super.onDismiss(dialogInterface);
    }

    /**
     * Static so the click listeners can call it with the sheet; the caller builds the payload
     * string, which is sent as the POST body.
     */
    public static void requestOtp(MobileOtpBottomSheet sheet, final String sUserPayload) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(sheet.context);
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String mURL = AppConstants.MOBILE_NUMBER_URL;
            Log.e("MobileNoProfile", "mURL: " + mURL);
            if (RequestPayloads.isNetworkAvailable(sheet.context)) {
                ApiClient.request(sheet.context, mURL, Request.Method.POST, sUserPayload, params, headers, new MobileOtpResponseListener(sheet));
            } else {
                // Offline: shows a network-error dialog with code 0, then undoes the busy state so
                // the user can try again.
                AppUtils.showStatusDialog(sheet.getActivity(), "Network Error", "Please check your internet settings.", 0);
                sheet.progressBar.setVisibility(View.GONE);
                sheet.verifyButton.setText("Verify");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sheet.progressBar.setVisibility(View.GONE);
            // On any exception the button label and progress bar are reset the same way before the
            // formatted error message is shown.
            sheet.verifyButton.setText("Verify");
            UiHelper.showFormattedMessage(sheet.context, R.string.something_wrong, sheet.getActivity(), "Error", 0);
        }
    }
}
