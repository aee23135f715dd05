package app.ui.listeners2;

import android.view.View;

/**
 * The cancel text of the OTP verification sheet: closes the sheet.
 */
public class CancelDismissListener implements View.OnClickListener {

    public final VerifyOtpSheet sheet;

    public CancelDismissListener(VerifyOtpSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
