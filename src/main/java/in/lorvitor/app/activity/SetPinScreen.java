/*
 * Lets the stored user pick a six-character PIN and confirm it, saves it to shared preferences,
 * and then opens VerifyPinScreen in a fresh task. The name and avatar come from the user in
 * LocalStore. Any edit to either field clears the errors on both edit texts. The submit handler
 * checks the PIN length, then the confirm length, then whether the two match, and stops at the
 * first failure.
 */
package in.lorvitor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.db.LocalStore;
import app.common.core.entity.AvatarUser;
import app.model.B2BUser;
import app.aeps.util.AepsPreferences;
import app.response.PreferenceStore;

import in.lorvitor.app.ui.AvatarView;
import in.co.gurupay.R;

public class SetPinScreen extends AppCompatActivity {
    public FragmentActivity context;
    public TextView nameView;
    public TextInputLayout pinLayout, confirmPinLayout;
    public TextInputEditText pinInput, confirmPinInput;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin_screen);
        context = SetPinScreen.this;

        nameView = (TextView) findViewById(R.id.tvName);
        pinLayout = (TextInputLayout) findViewById(R.id.tilPin);
        confirmPinLayout = (TextInputLayout) findViewById(R.id.tilConfirmPin);
        pinInput = (TextInputEditText) findViewById(R.id.etPin);
        confirmPinInput = (TextInputEditText) findViewById(R.id.etConfirmPin);
        submitButton = (Button) findViewById(R.id.btnSetupPin);

        LocalStore localStore = new LocalStore(context);
        B2BUser b2BUser = localStore.getUser();

        // The avatar uses the same full name shown in nameView, drawn in the secondary variant
        // colour.
        final AvatarUser theAvatarUser = new AvatarUser();
        theAvatarUser.name = b2BUser.firstName + " " + b2BUser.lastName;
        theAvatarUser.color = ContextCompat.getColor(context, R.color.colorSecondaryVariant);
        AvatarView usernameAvatar = findViewById(R.id.avtarUser);
        usernameAvatar.setUser(theAvatarUser);

        nameView.setText(b2BUser.firstName + " " + b2BUser.lastName);

        pinInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing either field clears errors on both edit texts, so a mismatch message
                // does not stay beside a value that has changed.
                pinInput.setError(null);
                confirmPinInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPinInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pinInput.setError(null);
                confirmPinInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure is shown. For example,
                // "12345" with "123456" reports only the PIN length error.
                boolean dataValid = false;
                // Only the trimmed length is checked here. The later parseInt also needs the text
                // to be a valid integer.
                if(pinInput.getText().toString().trim().length() != 6) {
                    pinLayout.setError("PIN length of 6 digits required");
                    dataValid = false;
                } else if(confirmPinInput.getText().toString().trim().length() != 6) {
                    confirmPinLayout.setError("Confirm PIN length of 6 digits required");
                    dataValid = false;
                } else if(pinInput.getText().toString().trim().compareTo(confirmPinInput.getText().toString().trim()) != 0) {
                    confirmPinLayout.setError("The PIN and Confirm PIN do not match");
                    dataValid = false;
                } else dataValid = true;

                if(dataValid) {
                    PreferenceStore preferenceStore = new PreferenceStore(context);
                    // The PIN is stored as an int, so leading zeros are lost: "001234" is saved as
                    // 1234.
                    int entered_pin = Integer.parseInt(pinInput.getText().toString().trim());
                    // The value is written through PreferenceStore's static editor and committed
                    // at once, before the saved flag is set.
                    PreferenceStore.editor.putInt("user_pin", entered_pin);
                    PreferenceStore.editor.commit();
                    preferenceStore.setUserPinSaved(Boolean.TRUE);

                    LocalStore localStore = new LocalStore(context);
                    B2BUser b2BUser = localStore.getUser();

                    // Records a key of the user id and mobile number joined by an underscore. For
                    // example, id 42 and mobile "5550100" give "42_5550100".
                    preferenceStore.setDiffDevicePin(b2BUser.userId + "_" + b2BUser.mobile);

                    Intent verifyMain = new Intent(context, VerifyPinScreen.class);
                    // Together these flags clear the current task, so the back key cannot return
                    // to this screen.
                    verifyMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(verifyMain);

                    // startActivity returns immediately, so resetting the cancel flag still runs
                    // after the next screen has been requested.
                    AepsPreferences aepsPreferences = new AepsPreferences(context);
                    aepsPreferences.setAepsCancelFlag(0);
                }
            }
        });
    }
}
