package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * OK button of the error dialog shown after a failed password reset: closes the dialog and leaves
 * the OTP sheet open so the user can try again.
 */
public final class ErrorDialogClickListener implements View.OnClickListener {
    public final VerifyMobileOtpFragment fragment;
    public final AlertDialog dialog;

    public ErrorDialogClickListener(VerifyMobileOtpFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
