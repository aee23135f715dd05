/*
 * Shows the PIN reset form with the mobile field already filled from the user kept in LocalStore.
 * The toolbar back arrow and the submit button each get their own listener object, and each
 * listener receives this activity; the input views are public fields.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.db.LocalStore;
import app.ui.listeners2.ResetPinOtpDialogFragment;
import app.ui.listeners.CloseResetPinListener;
import app.ui.listeners.ResetPinClickListener;
import app.model.B2BUser;

import in.co.gurupay.R;

public class ResetPinActivity extends AppCompatActivity {
    public MaterialToolbar toolbar;
    public String tag = ResetPinActivity.class.getSimpleName();
    public String mobileNumber, newPin;

    public TextInputEditText mobileInput, pinInput, confirmPinInput;
    public MaterialButton submitButton;
    public ResetPinOtpDialogFragment presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        // Opens the keyboard as soon as the screen appears and resizes the window around it rather
        // than laying the keyboard over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mobileInput = findViewById(R.id.etResetPinMobileNo);
        pinInput = findViewById(R.id.etResetPinPin);
        confirmPinInput = findViewById(R.id.etResetPinConfirmPin);
        submitButton = findViewById(R.id.btnResetPinSubmit);

        presenter = new ResetPinOtpDialogFragment();

        toolbar = findViewById(R.id.toolbarResetPin);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(
                new CloseResetPinListener(ResetPinActivity.this));


        LocalStore localStore = new LocalStore(ResetPinActivity.this);
        // The result of getUser is used at once, so this screen expects a user to be stored; a
        // null user would throw on the next line.
        B2BUser b2BUser = localStore.getUser();

        // The number comes from the stored account, not from anything typed, so the field always
        // starts with the account's own mobile number.
        mobileNumber = b2BUser.mobile;
        mobileInput.setText(mobileNumber);
        System.out.println("stringMobileNumber:" + mobileNumber);

        submitButton.setOnClickListener(new ResetPinClickListener(ResetPinActivity.this));
    }
}
