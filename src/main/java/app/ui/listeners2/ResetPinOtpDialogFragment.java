/*
 * A bottom sheet that collects the OTP for resetting the login PIN. onCreateView binds the views,
 * hands the verify, resend and cancel clicks to their listener classes, and starts a 30-second
 * countdown before the resend option appears. It then reads the mobile number and the new PIN from
 * the arguments. The static submitNewPin posts the PIN as JSON with a bearer token and passes the
 * reply to ResetPinOtpCallback; it relies on the context field that onAttach sets.
 */
package app.ui.listeners2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;

import app.AppConstants;
import app.core.NetworkUtils;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class ResetPinOtpDialogFragment extends BottomSheetDialogFragment {

    public LinearLayout resendLayout;
    public MaterialButton verifyButton;
    public PinView pinView;
    public TextView cancelText, otpLabel, resendText, timerText;
    public ProgressBar progressBar;

    /**
     * Both default to empty and keep that value when the matching argument is absent.
     */
    public String mobileNumber = "", newPin = "";

    /**
     * Set in onAttach. It is null until the fragment is attached, and submitNewPin needs it for
     * the preferences, the network check and the request.
     */
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it runs in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reset_pin_otp_bottom_sheet, container, false);

        NestedScrollView bottomSheetScroll = view.findViewById(R.id.bottom_sheet_verify_otp);
        verifyButton = view.findViewById(R.id.btn_verify_mobile_otp);
        pinView = view.findViewById(R.id.pin_view_mobile_pin);
        cancelText = view.findViewById(R.id.txt_cancel);
        otpLabel = view.findViewById(R.id.txt_otp_mobile);
        resendText = view.findViewById(R.id.txt_resend_mobile_otp);
        timerText = view.findViewById(R.id.tvMobileTimer);
        progressBar = view.findViewById(R.id.pbMobileProgress);
        LinearLayout resendOTP = view.findViewById(R.id.ll_resend_mobile_otp);
        resendLayout = view.findViewById(R.id.llMobileResendOTP);

        verifyButton.setOnClickListener(new VerifyClickListener(ResetPinOtpDialogFragment.this));
        resendText.setOnClickListener(new ResendOtpClickListener(ResetPinOtpDialogFragment.this));
        cancelText.setOnClickListener(new ForwardingClickListener(ResetPinOtpDialogFragment.this));

        // The timer needs resendLayout and timerText, so it can only start after the findViewById
        // calls above; it starts before the arguments are read.
        startResendTimer();

        Bundle passedArguments = getArguments();

        if (passedArguments != null) {
            // otpLabel shows the number only when one is passed; otherwise the label keeps its
            // layout text.
            if (passedArguments.containsKey("MobNumber")) {
                mobileNumber = passedArguments.getString("MobNumber");
                otpLabel.setText(mobileNumber);
            }

            if (passedArguments.containsKey("NewPin"))
                newPin = passedArguments.getString("NewPin");
        }

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Hides the resend option, then counts 30000 ms down in 1000 ms ticks, showing minutes and
     * seconds as two digits each. When the count ends, the resend option appears and the timer
     * text is hidden. Each call creates and starts a new timer.
     */
    public final void startResendTimer() {
        resendLayout.setVisibility(View.INVISIBLE);

        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                NumberFormat formatter = new DecimalFormat("00");
                long hours = (millisUntilFinished / 3600000) % 24;
                long minutes = (millisUntilFinished / 60000) % 60;
                long seconds = (millisUntilFinished / 1000) % 60;

                // For example, with 25400 ms left, minutes are 25400 / 60000 = 0 and seconds are
                // (25400 / 1000) % 60 = 25, so the text reads "00:25".
                timerText.setText(formatter.format(minutes) + ":" + formatter.format(seconds));

            }

            public void onFinish() {

                resendLayout.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Builds a POST to resetPinUrl with an Authorization header of "Bearer " plus the stored user
     * token, an empty parameter map, and a body such as {"user_new_login_pin":"1234"}. The request
     * is sent only when a network is available, with ResetPinOtpCallback handling the reply.
     */
    public static void submitNewPin(final ResetPinOtpDialogFragment fragment, String pin) {
        // Request API
        try {
            PreferenceStore store = new PreferenceStore(fragment.context);

            HashMap<String, String> headers = new HashMap<>();
            String token = "Bearer " + PreferenceStore.getUserToken();
            headers.put("Authorization", token);

            HashMap<String, String> params = new HashMap<>();
            String mRequestBody = "";

            // If the JSON cannot be built, the request still goes out with an empty body.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_new_login_pin", pin);
                mRequestBody = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String LOG_TAG = "ResetPinOtp";

            String mURL = AppConstants.resetPinUrl;
            Log.e(LOG_TAG, "mURL: " + mURL);

            // The progress bar and the "Verify" label are reset only on the offline path and the
            // exception path. On the sent path this method leaves them unchanged.
            if (NetworkUtils.isNetworkAvailable(fragment.context))
                ApiClient.sendRequest(fragment.context, mURL, Request.Method.POST, mRequestBody, params, headers, new ResetPinOtpCallback(fragment));
            else {
                AppUtils.showStatusDialog(fragment.getActivity(), "Network Error",
                        "Please check your internet settings.", 0);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.verifyButton.setText("Verify");
            }

        } catch (Exception e) {
            e.printStackTrace();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.verifyButton.setText("Verify");
            // getActivity returns null if the fragment has been detached by now; the value is
            // passed on as is.
            FragmentActivity activity = fragment.getActivity();

            UiHelper.showFormattedMessage(fragment.context, R.string.something_wrong,
                    activity, "Error", 0);
        }
    }
}
