/*
 * Closes the given reset PIN OTP dialog fragment on any click by calling its dismiss.
 */
package app.ui.listeners2;

import android.view.View;

public class ForwardingClickListener implements View.OnClickListener {
    public final ResetPinOtpDialogFragment target;

    public ForwardingClickListener(ResetPinOtpDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.dismiss();
    }
}
