package app.ui.listeners2;

import android.view.View;

/**
 * Closes the mobile OTP sheet when its "Cancel" text is tapped.
 */
public class CancelOtpClickListener implements View.OnClickListener {

    public final MobileOtpBottomSheet sheet;

    public CancelOtpClickListener(MobileOtpBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
