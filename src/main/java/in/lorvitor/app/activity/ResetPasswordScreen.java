/*
 * Sets a new password for the account named by a token passed in the intent. As the first password
 * is typed, PasswordStrength rates it, and a label and a bar show the rating. Both fields must
 * hold at least 8 trimmed characters and must match; this is checked when either field loses focus
 * and again when Reset is tapped. A valid form disables the button, shows a spinner and, 200 ms
 * later, POSTs the trimmed password as JSON with the token as a Bearer header, passing the reply
 * to ResetPasswordScreenResponseHandler.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PasswordStrength;
import app.ui.listeners.LoginNavigateClickListener;
import app.ui.listeners.ResetPasswordScreenResponseHandler;
import app.ui.listeners.ResetScreenCloseClickListener;
import app.ui.util.UiHelper;
import app.ui.widget.StrengthProgressDrawable;

import in.co.gurupay.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPasswordScreen extends AppCompatActivity {
    public Context context;
    public static final int SUCCESS_CODE = 0;
    public MaterialToolbar toolbar;
    public TextInputLayout passwordLayout, confirmPasswordLayout;
    public TextInputEditText passwordField, confirmPasswordField;
    public Button resetButton;
    public ProgressBar circularProgress, strengthProgress;
    public TextView strengthLabel;
    /**
     * Read from the "token" extra; it stays null when the extra is missing.
     */
    public String token;
    public String TAG = ResetPasswordScreen.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_screen);
        context = this;

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new ResetScreenCloseClickListener(this));
        passwordLayout = (TextInputLayout) findViewById(R.id.txt_lyt_sign_up_edt_pass);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.txt_lyt_sign_up_edt_confirm_pass);

        passwordField = (TextInputEditText) findViewById(R.id.sign_up_edt_pass);
        confirmPasswordField = (TextInputEditText) findViewById(R.id.sign_up_edt_confirm_pass);

        resetButton = (Button) findViewById(R.id.btnResetPassword);
        circularProgress = (ProgressBar) findViewById(R.id.pbCircularProgress);

        strengthProgress = (ProgressBar) findViewById(R.id.pbPasswordProgress);
        strengthLabel = (TextView) findViewById(R.id.tv_password_strength);

        // The bar starts empty, drawn with a strength drawable built from a fixed color.
        StrengthProgressDrawable strengthProgressDrawable = new StrengthProgressDrawable(Color.parseColor("#EA4335"));
        strengthProgress.setProgressDrawable(strengthProgressDrawable);
        strengthProgress.setProgress(0);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("token")) {
                token = bundle.getString("token");
            }

        }

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears both errors, so a stale length or mismatch message goes away
                // while the user types.
                passwordLayout.setError(null);
                confirmPasswordLayout.setError(null);
                PasswordStrength passwordStrength = PasswordStrength.evaluate(s.toString());
                // msgId serves as both the label text and the switch key: weak fills 25, fair 50,
                // good 75 and strong 100; any other id leaves the bar where it was.
                strengthLabel.setText(passwordStrength.msgId);

                switch (passwordStrength.msgId) {
                    case R.string.weak:
                        strengthProgress.setProgress(25);
                        break;
                    case R.string.fair:
                        strengthProgress.setProgress(50);
                        break;
                    case R.string.good:
                        strengthProgress.setProgress(75);
                        break;
                    case R.string.strong:
                        strengthProgress.setProgress(100);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordLayout.setError(null);
                confirmPasswordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!focus) {
                    // Lengths are counted after trimming, so "  abc1234  " counts as 7 and fails.
                    if (UiHelper.textLengthTrimmed(passwordField) < 8) {
                        passwordLayout.setError("This field must be at least 8 characters");
                    } else {
                        // The match is checked only when both fields reach 8; if the confirm field
                        // is still shorter, the password error is just cleared. A mismatch is
                        // reported on the confirm field, not on this one.
                        if (UiHelper.textLengthTrimmed(passwordField) >= 8 && UiHelper.textLengthTrimmed(confirmPasswordField) >= 8) {
                            if (passwordsMatch()) {
                                passwordLayout.setError(null);
                                confirmPasswordLayout.setError(null);
                            } else {

                                confirmPasswordLayout.setError("The password and confirm password do not match");
                            }
                        } else {
                            passwordLayout.setError(null);
                        }
                    }

                }
            }
        });
        confirmPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!focus) {
                    if (UiHelper.textLengthTrimmed(confirmPasswordField) < 8) {
                        confirmPasswordLayout.setError("This field must be at least 8 characters");
                    } else {
                        // Here the password only has to be non-empty for the match check. So a
                        // 5-character password with an 8-character confirm value gets a mismatch
                        // message rather than a length error.
                        if (UiHelper.textLengthTrimmed(passwordField) > 0 && UiHelper.textLengthTrimmed(confirmPasswordField) > 0) {
                            if (passwordsMatch()) {
                                confirmPasswordLayout.setError(null);
                            } else {

                                confirmPasswordLayout.setError("The password and confirm password do not match");
                            }
                        }
                    }

                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so each tap shows one error:
                // a short password first, then a short confirm value, then a mismatch.
                boolean allValid = true;

                if (UiHelper.textLengthTrimmed(passwordField) >= 8) {

                    if (UiHelper.textLengthTrimmed(confirmPasswordField) >= 8) {
                        if (passwordsMatch()) {
                            allValid = true;
                        } else {
                            allValid = false;
                            confirmPasswordLayout.setError("The password and confirm password do not match");
                        }
                    } else {
                        allValid = false;
                        confirmPasswordLayout.setError("Confirm password field must be at least 8 characters");
                    }
                } else {
                    allValid = false;
                    passwordLayout.setError("Password field must be at least 8 characters");
                }

                if (allValid) {
                    // The button is emptied and disabled and the spinner shown before the request,
                    // so extra taps send nothing; nothing in this class enables the button again.
                    resetButton.setText("");
                    circularProgress.setVisibility(View.VISIBLE);
                    resetButton.setEnabled(false);
                    // The request starts 200 ms after the spinner is made visible, posted to this
                    // thread's Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HashMap<String,String> mHeaders = new HashMap<>();
                                mHeaders.put("Authorization", "Bearer " + token);

                                HashMap<String, String> params = new HashMap<>();
                                // The trimmed text is sent, matching the trimmed lengths used in
                                // validation.
                                String whiteSpacesRemoved = passwordField.getText().toString().trim();
                                String body;
                                try {
                                    JSONObject json = new JSONObject();
                                    // The body is {"b2b_user_new_password": password}; if building
                                    // it throws, an empty body is sent instead.
                                    json.put("b2b_user_new_password", whiteSpacesRemoved);
                                    body = json.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    body = "";
                                }
                                // The body holds the new password, so it is not logged
                                Log.e(TAG, "mRequestBody: ");
                                String mURL = AppConstants.resetPasswordUrl;
                                Log.e(TAG, "mURL: " + mURL);
                                // The response handler gets this activity.
                                ApiClient.request(context, mURL, Request.Method.POST, body, params, mHeaders, new ResetPasswordScreenResponseHandler(ResetPasswordScreen.this));

                            } catch (Exception e) {
                                // An exception here is only printed; the button and spinner stay
                                // as they were set above.
                                e.printStackTrace();

                            }
                        }
                    }, 200);

                }
            }
        });


    }

    /**
     * Returns false when either trimmed field is empty; otherwise it compares the two trimmed
     * texts exactly, case included, so "Secret12" and "secret12" do not match.
     */
    public final boolean passwordsMatch() {
        if (UiHelper.textLengthTrimmed(passwordField) > 0 && UiHelper.textLengthTrimmed(confirmPasswordField) > 0) {
            String password = UiHelper.trimmedPlainText(passwordField);
            String confirmPassword = confirmPasswordField.getText().toString().trim();
            if (password.equals(confirmPassword))
                return true;
            else
                return false;
        } else

            return false;

    }

    /**
     * Status 0 shows the sad icon, 1 the happy icon and 2 the warning icon; other values keep the
     * layout's default image.
     */
    public static void showStatusDialog(Context activityContext, String txnStatus, String txnMessage, int status) {
        View dialog_view = LayoutInflater.from(activityContext).inflate(R.layout.transaction_status_dialog, null);
        TextView tvDialogTitle = dialog_view.findViewById(R.id.tvDialogTitle);
        TextView tvDialogDesc = dialog_view.findViewById(R.id.tvDialogDesc);
        ImageView imgTxnStatus = dialog_view.findViewById(R.id.imgStatusIcon);
        Button btnBottomStatus = dialog_view.findViewById(R.id.btnHome);
        AlertDialog alertDialog;
        btnBottomStatus.setText("Okay");
        switch (status) {
            //failed
            case 0:
                imgTxnStatus.setImageResource(R.drawable.ic_sad_face);
                break;
            // success
            case 1:
                imgTxnStatus.setImageResource(R.drawable.ic_happy_face);
                break;
            // warning
            case 2:
                imgTxnStatus.setImageResource(R.drawable.ic_warning_face);
                break;
        }

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
        alertDialogBuilder.setView(dialog_view);

        // Not cancelable, so a back press or an outside tap does not close it; the Okay button is
        // handed to LoginNavigateClickListener with the given context.
        alertDialogBuilder.setCancelable(false);
        alertDialog = alertDialogBuilder.create();

        UiHelper.showDialogAndSetText(Color.TRANSPARENT, alertDialog.getWindow(), alertDialog, tvDialogTitle, txnStatus);
        tvDialogDesc.setText(txnMessage);
        btnBottomStatus.setOnClickListener(new LoginNavigateClickListener(activityContext));
    }


}
