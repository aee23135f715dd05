/*
 * Handles the reply to a verification request started from an OtpBottomSheet, reading and changing
 * that sheet's fields. Each reply hides the progress bar and resets the button label to Verify. A
 * success reply opens EkycScannerTypeActivity with the aadhar value, the wadh value parsed from
 * the reply, the channel id and the session's token and random value, then finishes the host
 * activity. A failed or error reply shakes the OTP field, turns its text red and, 400 ms later,
 * runs a runnable that is given this listener.
 */
package app.aeps.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.lorvitor.app.aeps.activity.EkycScannerTypeActivity;
import in.co.gurupay.R;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.ui.util.UiHelper;

public class EkycVerifyListener implements ApiCallback {

    public final OtpBottomSheet owner;

    public EkycVerifyListener(OtpBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            owner.pbProgress.setVisibility(View.GONE);
            owner.btnVerifyOTP.setText("Verify");
            if (ServiceResponseParser.isSuccess(response)) {
                String strWadh = ServiceResponseParser.getWadh(response);
                owner.pbProgress.setVisibility(View.GONE);
                owner.btnVerifyOTP.setText("Verify");
                Intent intent = new Intent(owner.context, EkycScannerTypeActivity.class);
                intent.putExtra("_aadhar", owner.aadhar);
                intent.putExtra("strWadh", strWadh);
                intent.putExtra("stringChannelId", owner.channelId);
                intent.putExtra("token", owner.session.getUserToken());
                intent.putExtra("random", owner.session.getUserRandom());
                // The cast assumes owner.context is an Activity. Any exception in this success
                // path, a failed cast included, is caught below and only printed.
                owner.startActivity(intent);
                ((Activity) owner.context).finish();
            } else {
                Animation animation = AnimationUtils.loadAnimation(owner.getContext(), R.anim.shake);
                owner.edtViewOtpPin.startAnimation(animation);
                owner.edtViewOtpPin.setTextColor(Color.RED);
                // The no-argument Handler posts to the looper of the thread running this callback.
                new Handler().postDelayed(new SearchFooterColorRunnable(this), 400L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onError(String message) {
        UiHelper.logErrorTwo("onErrorResponse: ", message, OtpBottomSheet.TAG);
        owner.pbProgress.setVisibility(View.GONE);
        owner.btnVerifyOTP.setText("Verify");
        Animation animation = AnimationUtils.loadAnimation(owner.getContext(), R.anim.shake);
        owner.edtViewOtpPin.startAnimation(animation);
        owner.edtViewOtpPin.setTextColor(Color.RED);
        new Handler().postDelayed(new SearchHeaderColorRunnable(this), 400L);
    }
}
