/*
 * Shows a reset-password form prefilled with the stored user's mobile number.
 * ResetPasswordSubmitListener handles submission; it gets this activity, which gives it the public
 * fields and the PasswordResetHelper created here.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.db.LocalStore;
import app.ui.listeners.ResetPasswordCloseClickListener;
import app.ui.listeners.ResetPasswordSubmitListener;
import app.ui.listeners2.PasswordResetHelper;

import in.co.gurupay.R;

public class ResetPasswordActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public TextInputEditText mobileNumberField,passwordField,confirmPasswordField;
    public MaterialButton submitButton;
    public PasswordResetHelper passwordResetHelper;
    public String mobileNumber,newPassword;
    public String TAG = ResetPasswordActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Opens the keyboard with the screen and resizes the window so the fields and button stay
        // reachable above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mobileNumberField = findViewById(R.id.etResetPasswordMobileNo);
        passwordField = findViewById(R.id.etResetPasswordPassword);
        confirmPasswordField = findViewById(R.id.etResetPasswordConfirmPassword);

        submitButton = findViewById(R.id.btnResetPasswordSubmit);

        passwordResetHelper = new PasswordResetHelper();

        toolbar = findViewById(R.id.toolbarResetPass);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ResetPasswordCloseClickListener(this));
        // The mobile number comes from the user held in LocalStore, not from the intent, and is
        // copied into the field.
        LocalStore localStore = new LocalStore(this);
        mobileNumber = localStore.getUser().mobile;
        mobileNumberField.setText(mobileNumber);

        System.out.println("stringMobileNumber:" + mobileNumber);
        // Wired last, after all views and the helper are set.
        submitButton.setOnClickListener(new ResetPasswordSubmitListener(this));

    }


}
