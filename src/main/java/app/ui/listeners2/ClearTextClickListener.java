/*
 * On click, blanks the verify button text and shows the mobile progress view. After 400 ms it
 * calls VerifyOtpSheet.requestOtp with the owner and true.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

public class ClearTextClickListener implements View.OnClickListener {

    public final VerifyOtpSheet owner;

    public ClearTextClickListener(VerifyOtpSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.verifyMobileButton.setText("");
        UiHelper.setProgressVisibility(owner.mobileProgress, View.VISIBLE).postDelayed(new Runnable() {
            @Override
            public void run() {
                VerifyOtpSheet.requestOtp(owner, true);
            }
        }, 400);
    }
}
