package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.db.LocalStore;
import app.model.B2BUser;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.HashMap;

/**
 * "Personal Details" tab of the profile screen. It shows the stored user's name, email and mobile
 * and lets the user change the email (checked, then verified with an OTP in EmailFragment) or the
 * mobile number (checked, then verified with an OTP in MobileOtpBottomSheet). The input fields and
 * status views are static so the listeners can reach them without a fragment reference.
 */
public class EmailChangeScreen extends BaseFragment {
    public static final String TAG = EmailChangeScreen.class.getSimpleName();
    public static final String tag = TAG;

    public static TextInputEditText newEmailField;
    public static TextInputEditText mobileInput;
    public static TextInputEditText newMobileField;
    // Change mobile button, enabled once the edit row is open: hiddenView is the current number
    // row, shownView the edit row.
    public static MaterialButton actionButton;
    public static View hiddenView;
    public static View shownView;
    // Email change: the submit button, and the "changed" and "verification pending" notes.
    public static MaterialButton submitButton;
    public static View successView;
    public static View pendingView;

    public Context context;
    public B2BUser user;
    public String emailId = "";
    public String currentMobile = "";
    public String mobileNumber = "";
    public EmailFragment verifyDialog;
    public MobileOtpBottomSheet otpSheet;

    public TextView nameText, emailText, mobileText;
    public MaterialButton editMobileButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_change_screen, container, false);
        nameText = view.findViewById(R.id.txtProfileName);
        emailText = view.findViewById(R.id.txtProfileEmail);
        mobileText = view.findViewById(R.id.txtProfileMobile);
        newEmailField = view.findViewById(R.id.etProfileNewEmail);
        submitButton = view.findViewById(R.id.btnProfileChangeEmail);
        successView = view.findViewById(R.id.txtProfileEmailChanged);
        pendingView = view.findViewById(R.id.txtProfileEmailPending);
        editMobileButton = view.findViewById(R.id.btnProfileEditMobile);
        hiddenView = view.findViewById(R.id.llProfileCurrentMobile);
        shownView = view.findViewById(R.id.llProfileNewMobile);
        mobileInput = view.findViewById(R.id.etProfileNewMobile);
        newMobileField = mobileInput;
        actionButton = view.findViewById(R.id.btnProfileChangeMobile);

        verifyDialog = new EmailFragment();
        otpSheet = new MobileOtpBottomSheet();

        user = new LocalStore(context).getUser();
        if (user != null) {
            emailId = user.email != null ? user.email : "";
            currentMobile = user.mobile != null ? user.mobile : "";
            mobileNumber = currentMobile;
            nameText.setText((user.firstName != null ? user.firstName : "") + " " + (user.lastName != null ? user.lastName : ""));
            emailText.setText(emailId);
            mobileText.setText(currentMobile);
        }

        successView.setVisibility(View.GONE);
        pendingView.setVisibility(View.GONE);
        shownView.setVisibility(View.GONE);
        actionButton.setEnabled(false);
        editMobileButton.setOnClickListener(new ToggleViewsClickListener(this));
        actionButton.setOnClickListener(new MobileChangeClickListener(this));
        submitButton.setOnClickListener(v -> checkEmail(this));
        return view;
    }

    /**
     * Checks the new email, then asks the server whether it is already registered. The reply goes
     * to EmailChangeResponseCallback, which opens the verification dialog.
     */
    public static void checkEmail(EmailChangeScreen screen) {
        String newEmail = newEmailField.getText().toString().trim();
        if (newEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            newEmailField.setError("Please enter valid email id");
            newEmailField.requestFocus();
            return;
        }
        if (newEmail.equalsIgnoreCase(screen.emailId)) {
            newEmailField.setError("New email id must be different than current email id");
            newEmailField.requestFocus();
            return;
        }
        try {
            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.emailCheckUrl + newEmail;
            Log.e(TAG, "mURL: " + url);
            if (RequestPayloads.isNetworkAvailable(screen.context)) {
                ApiClient.request(screen.context, url, 0, "", params, headers, new EmailChangeResponseCallback(screen));
            } else {
                Toast.makeText(screen.context, "Please check your internet settings.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the email change OTP to the current email id; the verification dialog takes it.
     */
    public static void saveEmail(EmailChangeScreen screen, String email) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String body = RequestPayloads.emailOtpPayload(email, "EmailChangeOTP");
            String url = AppConstants.otpUrl;
            Log.e(TAG, "mURL: " + url);
            if (RequestPayloads.isNetworkAvailable(screen.context)) {
                ApiClient.request(screen.context, url, 1, body, params, headers, new EmailChangeResponseListener(screen));
            } else {
                Toast.makeText(screen.context, "Please check your internet settings.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the mobile change OTP to the given number, the same request the sheet's resend makes.
     */
    public static void sendMobileOtp(EmailChangeScreen screen, String mobile) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String body = RequestPayloads.mobileOtpPayload(mobile, "MobileChangeOTP");
            String url = AppConstants.mobileChangeUrl;
            Log.e(TAG, "mURL: " + url);
            if (RequestPayloads.isNetworkAvailable(screen.context)) {
                ApiClient.request(screen.context, url, 1, body, params, headers, new EmailChangeResponseListener(screen));
            } else {
                Toast.makeText(screen.context, "Please check your internet settings.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
