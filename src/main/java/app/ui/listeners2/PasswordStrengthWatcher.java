/*
 * Updates RegistrationFragment2's strength label and bar on every password change, first clearing
 * any errors on both the password and confirm layouts.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.response.PasswordStrength;

import in.co.gurupay.R;

public class PasswordStrengthWatcher implements TextWatcher {
    private final RegistrationFragment2 owner;

    public PasswordStrengthWatcher(RegistrationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.passwordLayout.setError(null);
        owner.confirmLayout.setError(null);
        // The strength's msgId string resource serves as the label text and picks the bar level:
        // weak 25, fair 50, good 75, strong 100. Any other id shows its text but leaves the bar
        // where it was.
        PasswordStrength strength = PasswordStrength.evaluate(s.toString());
        owner.strengthText.setText(strength.msgId);
        // Show the strength level on the progress bar
        switch (strength.msgId) {
            case R.string.fair:
                owner.strengthBar.setProgress(50);
                break;
            case R.string.good:
                owner.strengthBar.setProgress(75);
                break;
            case R.string.strong:
                owner.strengthBar.setProgress(100);
                break;
            case R.string.weak:
                owner.strengthBar.setProgress(25);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // not used
    }
}
