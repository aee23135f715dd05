/*
 * Asks for a mobile number, checks that it has 10 characters, and sends a request built from the
 * base URL with that number appended. While the request is pending, the button is disabled and
 * blanked and a progress bar is shown. The reply is handled by ForgotPasswordCallback, which is
 * given this screen. showOtpDialog then opens a non-cancelable VerifyMobileOtpFragment that
 * carries the number. That dialog is created once in onCreate and reused on every call.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.ui.listeners2.VerifyMobileOtpFragment;
import app.ui.listeners.ForgotPasswordCallback;
import app.ui.listeners.ForgotPasswordCloseListener;
import app.response.ApiClient;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.HashMap;

/**
 * Activity for the password-reset entry step; network handling and the OTP step live in the
 * callback and dialog classes.
 */
public class ForgotPasswordScreen extends AppCompatActivity {
    /**
     * Used as the log tag and as the fragment tag when the OTP dialog is shown.
     */
    public String tag = ForgotPasswordScreen.class.getSimpleName();
    public final static int initialCode = 0;
    public Button sendOtpButton;

    public TextInputLayout mobileLayout;
    public TextInputEditText mobileEdit;
    public VerifyMobileOtpFragment otpDialog;
    public ProgressBar progressBar;
    public Context context;
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_screen);
        context = this;
        // The single dialog instance that showOtpDialog fills with arguments and shows.
        otpDialog = new VerifyMobileOtpFragment();

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ForgotPasswordCloseListener(this));
        mobileLayout = findViewById(R.id.txt_lyt_edt_mobile);
        mobileEdit = findViewById(R.id.edt_mobile);
        sendOtpButton = findViewById(R.id.btnSendOTP);

        progressBar=findViewById(R.id.pbCircularProgress);
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isValid =true;
                int mobileLength=UiHelper.textLengthTrimmed(mobileEdit);
                // The length from UiHelper.textLengthTrimmed must be exactly 10; nine digits, for
                // example, show the error and send nothing.
                if (mobileLength != 10 ){
                    isValid =false;
                    mobileLayout.setError("Please enter valid mobile number");
                }
                if (isValid){
                    // Blanking and disabling the button stops a second tap from sending another
                    // request while the progress bar shows.
                    sendOtpButton.setText("");
                    sendOtpButton.setEnabled(false);
                    // setProgressVisibility returns a view, and the request runs on that view's
                    // queue 200 ms later on the main thread.
                    UiHelper.setProgressVisibility(progressBar, View.VISIBLE).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String number = mobileEdit.getText().toString().trim();
                                // The URL is AppConstants.baseUrl with the trimmed number appended
                                // directly, with no separator added here.
                                String mURL=AppConstants.baseUrl+ number;
                                HashMap<String, String> rawParams = new HashMap<>();
                                HashMap<String, String> headers = new HashMap<>();
                                Log.e(tag, "mURL: "+mURL );
                                // ForgotPasswordCallback receives this screen so it can act on the
                                // reply.
                                ApiClient.post(context, mURL, Request.Method.GET, "", headers, rawParams,new ForgotPasswordCallback(ForgotPasswordScreen.this));
                            } catch (Exception e) {
                                // Any exception while building or sending the request is only
                                // printed.
                                e.printStackTrace();
                            }
                        }
                    },200);
                }
            }
        });
    }
    /**
     * Static, taking the screen as a parameter; it reads the number from the field at the time of
     * the call, not from the earlier request.
     */
    public static void showOtpDialog(ForgotPasswordScreen forgotPasswordScreen) {
        Bundle bundle =new Bundle();
        bundle.putString("MobileNumber", forgotPasswordScreen.mobileEdit.getText().toString().trim());
        forgotPasswordScreen.otpDialog.setArguments(bundle);
        // Not cancelable, so back presses and outside touches do not dismiss the dialog.
        forgotPasswordScreen.otpDialog.setCancelable(false);
        forgotPasswordScreen.otpDialog.show(forgotPasswordScreen.getSupportFragmentManager(), forgotPasswordScreen.tag);
    }
}
