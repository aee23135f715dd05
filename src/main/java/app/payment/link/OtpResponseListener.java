/*
 * Handles the server's reply to an OTP check sent by OtpVerifyRunnable for the verify sheet. Both
 * paths first hide the sheet's progress bar and put the button label back to "Verify". A reply
 * that ResponseParser marks as successful opens the eKYC scanner screen, passing the Aadhaar
 * number, the parsed wadh value, the channel id and the session's token and random, then finishes
 * the host activity. A failed reply or a network error instead shakes the OTP field, colours it
 * red and posts a follow-up runnable 400 ms later.
 */
package app.payment.link;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import in.lorvitor.app.paymentacceptance.activity.EkycScannerTypeActivity;
import in.co.gurupay.R;
import app.ui.util.UiHelper;

public class OtpResponseListener implements ResponseCallback {

    public final OtpVerifyBottomSheet sheet;

    public OtpResponseListener(OtpVerifyBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            sheet.progressBar.setVisibility(View.GONE);
            sheet.verifyButton.setText("Verify");
            // ResponseParser alone decides between moving on to the scanner and treating the OTP
            // as rejected.
            if (ResponseParser.isSuccess(response)) {
                String wadh = ResponseParser.getWadh(response);

                sheet.progressBar.setVisibility(View.GONE);
                sheet.verifyButton.setText("Verify");
                // The extra keys here are the names the scanner activity is launched with;
                // renaming one changes what the next screen receives.
                Intent intent = new Intent(sheet.context, EkycScannerTypeActivity.class);
                intent.putExtra("_aadhar", sheet.aadhaar);
                intent.putExtra("strWadh", wadh);
                intent.putExtra("stringChannelId", sheet.channelId);
                intent.putExtra("token", sheet.session.getUserToken());
                intent.putExtra("random", sheet.session.getUserRandom());
                // The context is the one stored in the sheet's onAttach and is cast to Activity to
                // finish it; if it is not an Activity, the ClassCastException lands in the catch
                // below.
                sheet.startActivity(intent);
                ((Activity) sheet.context).finish();
            } else {
                Animation shake = AnimationUtils.loadAnimation(sheet.getContext(), R.anim.shake);
                sheet.otpInput.startAnimation(shake);
                sheet.otpInput.setTextColor(Color.RED);
                // new Handler() binds to the current thread's looper, so the runnable runs on the
                // thread that delivered this callback, 400 ms later.
                new Handler().postDelayed(new VerifyFailedRunnable(this), 400);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Unlike onSuccess, this path has no try/catch, so an exception here propagates to the
        // caller of the callback.
        UiHelper.logErrorTwo("onErrorResponse: ", error, OtpVerifyBottomSheet.TAG);
        sheet.progressBar.setVisibility(View.GONE);
        sheet.verifyButton.setText("Verify");
        Animation shake = AnimationUtils.loadAnimation(sheet.getContext(), R.anim.shake);
        sheet.otpInput.startAnimation(shake);
        sheet.otpInput.setTextColor(Color.RED);
        new Handler().postDelayed(new VerifyErrorRunnable(this), 400);
    }

}
