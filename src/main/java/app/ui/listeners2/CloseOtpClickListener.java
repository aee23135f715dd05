package app.ui.listeners2;

import android.view.View;

/**
 * The close icon of the cash-deposit OTP sheet: closes the sheet.
 */
public class CloseOtpClickListener implements View.OnClickListener {

    public final CashDepositOtpFragment fragment;

    public CloseOtpClickListener(CashDepositOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissDialog();
    }
}
