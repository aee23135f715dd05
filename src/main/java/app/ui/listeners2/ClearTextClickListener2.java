/*
 * On click, blanks the verify-email button's text and shows the email progress indicator, then
 * after 400 ms asks the sheet to request an OTP, passing false.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

public class ClearTextClickListener2 implements View.OnClickListener {
    public final VerifyOtpSheet owner;

    public ClearTextClickListener2(VerifyOtpSheet owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.verifyEmailButton.setText("");
        UiHelper.setProgressVisibility(owner.emailProgress, View.VISIBLE).postDelayed(new Runnable() {
            @Override
            public void run() {
                VerifyOtpSheet.requestOtp(owner, false);
            }
        }, 400L);
    }
}
