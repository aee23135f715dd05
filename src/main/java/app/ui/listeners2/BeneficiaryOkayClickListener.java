package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "Okay" on the beneficiary dialog: closes the dialog and empties the PIN field, so the deposit
 * OTP can be typed in.
 */
public class BeneficiaryOkayClickListener implements View.OnClickListener {

    public final CashDepositOtpFragment fragment;
    public final AlertDialog dialog;

    public BeneficiaryOkayClickListener(CashDepositOtpFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.pinView.setText("");
    }
}
