package app.payment.link;

import android.view.View;

/**
 * Cancel of the Aadhaar OTP sheet: closes it.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final OtpVerifyBottomSheet sheet;

    public CancelClickListener(OtpVerifyBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
    }
}
