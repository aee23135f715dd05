/*
 * Unlocks the app for a returning user by PIN or fingerprint, then logs in again. onCreate shows
 * the stored user's name and avatar and wires the PIN field and the unlock and password-login
 * buttons. It offers a BiometricPrompt only when the device reports weak biometrics ready.
 * checkPin compares the typed PIN with the integer saved under "user_pin". On a match,
 * refreshScreen swaps the form for a progress view and posts a login built from the stored mobile
 * or email and "user_secret". The reply goes to VerifyPinResponseHandler, and on a local failure
 * the form comes back.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.db.LocalStore;
import app.model.B2BUser;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.listeners.VerifyPinBiometricCallback;
import app.ui.listeners.VerifyPinResponseHandler;

import in.co.gurupay.R;
import app.common.core.entity.AvatarUser;
import in.lorvitor.app.ui.AvatarView;

import java.util.HashMap;

/**
 * Unlock screen for a user who has set a login PIN. The 6-digit PIN is checked against the one
 * SetPinScreen saved; a fingerprint may be used instead where the device has one enrolled. Either
 * way the session is then renewed with the stored login and the response goes to
 * VerifyPinResponseHandler, which opens DashboardScreen.
 */
public class VerifyPinScreen extends AppCompatActivity {

    public String tag = VerifyPinScreen.class.getSimpleName();
    public Context context;
    public ConstraintLayout rootLayout;
    public View contentView;
    public ProgressBar progressView;
    public TextView nameView;
    public TextInputLayout pinLayout;
    public TextInputEditText pinInput;
    public Button unlockButton, fingerprintButton, loginButton;

    public BiometricPrompt prompt;
    public BiometricPrompt.PromptInfo promptInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pin_screen);
        context = VerifyPinScreen.this;

        rootLayout = findViewById(R.id.rootConstraintLayout);
        contentView = findViewById(R.id.llContent);
        progressView = findViewById(R.id.pbProgress);
        nameView = findViewById(R.id.tvName);
        pinLayout = findViewById(R.id.tilPin);
        pinInput = findViewById(R.id.etPin);
        unlockButton = findViewById(R.id.btnVerifyPin);
        fingerprintButton = findViewById(R.id.btnFingerprint);
        loginButton = findViewById(R.id.btnLoginWithPassword);

        // The stored user supplies both the avatar and the name label, each being first and last
        // name joined by one space.
        LocalStore localStore = new LocalStore(context);
        B2BUser b2BUser = localStore.getUser();

        AvatarUser avatarUser = new AvatarUser();
        avatarUser.name = b2BUser.firstName + " " + b2BUser.lastName;
        avatarUser.color = ContextCompat.getColor(context, R.color.colorSecondaryVariant);
        AvatarView avatarView = findViewById(R.id.avtarUser);
        avatarView.setUser(avatarUser);
        nameView.setText(b2BUser.firstName + " " + b2BUser.lastName);

        pinInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit clears an earlier error, so "Incorrect PIN" disappears as soon as the user
            // types again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pinLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The PIN is checked as soon as the sixth digit is typed.
                if (s.toString().trim().length() == 6) {
                    // Clearing the field after a wrong PIN fires this watcher again with length 0,
                    // so no second check runs.
                    checkPin();
                }
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button runs the same check, so a PIN shorter than six digits gets the length
                // error here.
                checkPin();
            }
        });

        // Going back to the password login keeps the stored PIN; a new login replaces it.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PIN screen is finished, so going back from the login screen does not return
                // here.
                startActivity(new Intent(context, LoginScreen.class));
                finish();
            }
        });

        // Callbacks run on the main thread through the main executor, and
        // VerifyPinBiometricCallback receives them together with this screen.
        prompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(context),
                new VerifyPinBiometricCallback(this));
        // BiometricPrompt needs a negative button when only biometrics are allowed; here it is
        // labelled to return to PIN entry.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Unlock")
                .setSubtitle("Use your fingerprint to continue")
                .setNegativeButtonText("Use PIN")
                .build();

        // BIOMETRIC_WEAK accepts any enrolled biometric class. When none is ready, e.g. no
        // fingerprint is enrolled, the button is hidden and only the PIN works.
        if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS) {
            fingerprintButton.setVisibility(View.VISIBLE);
            fingerprintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prompt.authenticate(promptInfo);
                }
            });
        } else {
            fingerprintButton.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the typed PIN with the one SetPinScreen stored (as an int under "user_pin"). A match
     * renews the session; anything else shows an error and shakes the field.
     */
    public void checkPin() {
        // Spaces around the input are ignored before the length check.
        String entered = pinInput.getText().toString().trim();
        if (entered.length() != 6) {
            pinLayout.setError("PIN length of 6 digits required");
            return;
        }
        new PreferenceStore(context);
        // -1 marks that no PIN was saved, and the savedPin >= 0 test below then rejects every
        // entry.
        int savedPin = PreferenceStore.prefs.getInt("user_pin", -1);
        int enteredPin;
        try {
            // The PIN compares as a number, so "004321" matches a saved 4321; six characters also
            // stay far below int overflow.
            enteredPin = Integer.parseInt(entered);
        } catch (NumberFormatException e) {
            // Non-numeric input gets -2, which can never equal a saved PIN of 0 or more; a signed
            // entry such as "-12345" fails the same way.
            enteredPin = -2;
        }
        if (savedPin >= 0 && enteredPin == savedPin) {
            refreshScreen(this);
        } else {
            // The field is cleared before the error is set, because clearing fires onTextChanged,
            // which would otherwise wipe the new error.
            pinInput.setText("");
            pinLayout.setError("Incorrect PIN");
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
            pinLayout.startAnimation(shake);
        }
    }

    /**
     * Called once the user is verified (PIN or fingerprint): shows the progress view and logs in
     * again with the stored login name and secret, so the dashboard starts with a fresh token.
     */
    public static void refreshScreen(VerifyPinScreen screen) {
        // Hiding the form also stops further taps while the login is in flight.
        screen.contentView.setVisibility(View.GONE);
        screen.progressView.setVisibility(View.VISIBLE);
        try {
            new PreferenceStore(screen.context);
            LocalStore localStore = new LocalStore(screen.context);
            B2BUser b2BUser = localStore.getUser();
            // The mobile number is preferred as the login name; an empty or null mobile falls back
            // to the email.
            String loginName = (b2BUser.mobile != null && !b2BUser.mobile.isEmpty())
                    ? b2BUser.mobile : b2BUser.email;
            // A missing secret is sent as an empty string rather than failing here.
            String secret = PreferenceStore.prefs.getString("user_secret", "");

            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> postData = new HashMap<>();
            // 1 is the value of Volley's Request.Method.POST.
            final int POSTMETHOD = 1;

            String mRequestBody = RequestPayloads.loginPayload(loginName, secret);
            String mURL = AppConstants.loginUrl;
            Log.e(screen.tag, "mURL: " + mURL);

            ApiClient.sendRequest(screen.context, mURL, POSTMETHOD, mRequestBody, postData, headers,
                    new VerifyPinResponseHandler(screen));
        } catch (Exception e) {
            e.printStackTrace();
            // If building or sending the request throws, the form returns so the user can try
            // again.
            screen.contentView.setVisibility(View.VISIBLE);
            screen.progressView.setVisibility(View.GONE);
        }
    }
}
