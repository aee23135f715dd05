package app.aeps.ui;

import android.view.View;

/**
 * Hides the progress bar and restores the "Verify" label before dismissing the sheet.
 */
public class ResetVerifyClickListener implements View.OnClickListener {

    public final OtpBottomSheet owner;

    public ResetVerifyClickListener(OtpBottomSheet otpBottomSheet) {
        this.owner = otpBottomSheet;
    }
    @Override
    public void onClick(View view) {
        owner.pbProgress.setVisibility(View.GONE);
        owner.btnVerifyOTP.setText("Verify");
        owner.dismiss();
    }
}
