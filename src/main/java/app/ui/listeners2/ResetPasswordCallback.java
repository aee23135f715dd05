/*
 * Handles the reply to a password-reset OTP check from VerifyMobileOtpFragment. A success reply
 * with a verified OTP opens ResetPasswordScreen with the reply's token and then calls
 * finishVerification. An unverified OTP shakes the PIN view, turns it red and posts a reset after
 * 400 ms. A transport error does the same shake and also builds a non-cancelable error dialog.
 */
package app.ui.listeners2;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.ResetPasswordScreen;
import in.co.gurupay.R;

public class ResetPasswordCallback implements ResponseListener {
    public final VerifyMobileOtpFragment fragment;
    public ResetPasswordCallback(VerifyMobileOtpFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(String response){
        try {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.verifyButton.setText("Verify");

            // When isSuccess is false, only the progress bar and button label are reset.
            if(ResponseParser.isSuccess(response)) {
                boolean isVerified=ResponseParser.isResetOtpVerified(response, true);
                // The token is read on every success reply but is used only on the verified path,
                // passed as the "token" extra.
                String token=ResponseParser.getToken(response);
                if (isVerified) {
                    Intent intent=new Intent(fragment.context, ResetPasswordScreen.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("token",token);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                    // finishVerification is called only after the next screen has been started.
                    fragment.finishVerification();
                } else {
                    Animation animShake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
                    fragment.pinView.startAnimation(animShake);
                    fragment.pinView.setLineColor(Color.RED);
                    // A Handler created without a Looper uses the current thread's looper;
                    // PasswordPinResetRunnable runs 400 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new PasswordPinResetRunnable(this), 400);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        String tag = VerifyMobileOtpFragment.TAG;
        UiHelper.logWithPrefix("onErrorResponse: ",error,VerifyMobileOtpFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.verifyButton.setText("Verify");
        Animation animShake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
        fragment.pinView.startAnimation(animShake);
        // The object that setLineColorGetHandler returns posts PasswordPinErrorResetRunnable after
        // 400 ms.
        UiHelper.setLineColorGetHandler(fragment.pinView, Color.RED).postDelayed(new PasswordPinErrorResetRunnable(this), 400);

        // The dialog is built only when an error message exists; a null error gets just the shake.
        if(error!=null){
            View view = LayoutInflater.from(fragment.context).inflate(R.layout.transaction_status_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
            TextView message = (TextView) view.findViewById(R.id.tvDialogDesc);
            Button okBtn = (Button) view.findViewById(R.id.btnHome);
            okBtn.setText("Okay");
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setView(view);
            // Non-cancelable, so back presses and outside taps do not close it; only the Okay
            // button's listener handles it.
            builder.setCancelable(false);
            AlertDialog resendOtpDialog = builder.create();

            // The dialog's window, the dialog and the title view go to showDialogTitle with type 0
            // and the title "Error".
            UiHelper.showDialogTitle(0, resendOtpDialog.getWindow(), resendOtpDialog, title, "Error");
            message.setText(error);

            okBtn.setOnClickListener(new ErrorDialogClickListener(fragment, resendOtpDialog));

        }
    }
}
