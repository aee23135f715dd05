/*
 * Handles the reply to an OTP check from the sign-up sheet, with the isMobile flag choosing
 * whether the mobile or email progress bar, button and pin view are touched at every step. Both
 * callbacks first hide that progress bar and put "Verify" back on the button, undoing what the
 * click listeners set before sending. A success reply is then checked again for whether the OTP
 * was accepted on that channel.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

/**
 * Reply to an OTP check of the sign-up sheet. A verified mobile OTP posts the registration of the
 * sheet's user (RegistrationCallback then logs in); a verified email OTP does the same. A wrong
 * OTP shakes the pin view and draws its line red.
 */
public class VerifyOtpCallback implements ResponseListener {

    public final VerifyOtpSheet sheet;
    /**
     * True for a mobile OTP and false for an email OTP, fixed for the life of this callback.
     */
    public final boolean isMobile;

    public VerifyOtpCallback(VerifyOtpSheet sheet, boolean isMobile) {
        this.sheet = sheet;
        this.isMobile = isMobile;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            (isMobile ? sheet.mobileProgress : sheet.emailProgress).setVisibility(View.GONE);
            (isMobile ? sheet.verifyMobileButton : sheet.verifyEmailButton).setText("Verify");
            if (ResponseParser.isSuccessResponse(response)) {
                // A success reply can still report the OTP as not verified; isVerified is asked
                // about the channel that isMobile selects.
                if (ResponseParser.isVerified(response, isMobile)) {
                    // The same registration call runs on either channel, using the user the sheet
                    // holds.
                    VerifyOtpSheet.postRegistration(sheet, sheet.user);
                } else {
                    // The shake and the red line are left in place and the entered OTP is not
                    // cleared, so the user can correct it.
                    Animation animShake = AnimationUtils.loadAnimation(sheet.getContext(), R.anim.shake);
                    (isMobile ? sheet.mobilePinView : sheet.emailPinView).startAnimation(animShake);
                    (isMobile ? sheet.mobilePinView : sheet.emailPinView).setLineColor(Color.RED);
                }
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    // A failure reply with no message shows no dialog, only the restored button.
                    AppUtils.showStatusDialog(sheet.getActivity(), "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        (isMobile ? sheet.mobileProgress : sheet.emailProgress).setVisibility(View.GONE);
        (isMobile ? sheet.verifyMobileButton : sheet.verifyEmailButton).setText("Verify");
        if (error != null) {
            AppUtils.showStatusDialog(sheet.getActivity(), "Error", error, 0);
        }
    }
}
