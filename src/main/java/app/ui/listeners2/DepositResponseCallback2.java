/*
 * Handles the reply to a cash-deposit OTP submission for CashDepositOtpFragment. Every reply first
 * hides the progress bar and restores the button text. An accepted reply shows the server message,
 * tells the host callback that the OTP was verified and closes the dialog. A rejected reply or a
 * transport error shakes the pin view, turns its line red and posts a follow-up task after 400 ms.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import org.json.JSONObject;

public class DepositResponseCallback2 implements ResponseListener {

    public final CashDepositOtpFragment fragment;

    public DepositResponseCallback2(CashDepositOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            fragment.depositProgressBar.setVisibility(View.GONE);
            fragment.depositVerifyButton.setText("Deposit");

            if (ResponseParser.isSuccessResponse(response)) {
                String payload = ResponseParser.parseActionDataJson(response);
                // If the payload lacks a message key, getString throws and the catch only prints
                // it, so no dialog, callback or dismissal happens.
                JSONObject json = new JSONObject(payload);
                String message = json.getString("message");
                AppUtils.showStatusDialog(fragment.context, "Success", message, 1);
                ((OtpVerifiedCallback) fragment.callback).onOtpVerified(true);
                fragment.dismissDialog();
            } else {
                Animation shake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
                fragment.pinView.startAnimation(shake);
                fragment.pinView.setLineColor(Color.RED);
                new Handler().postDelayed(new ResetLineColorTask(this), 400);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        UiHelper.logErrorTwo("onErrorResponse: ", message, CashDepositOtpFragment.TAG);

        fragment.depositProgressBar.setVisibility(View.GONE);
        fragment.depositVerifyButton.setText("Deposit");

        Animation shake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
        fragment.pinView.startAnimation(shake);
        UiHelper.setPinLineColor(fragment.pinView, Color.RED)
                .postDelayed(new LineColorResetTask(this), 400);

        // A null message still gets the shake but no dialog.
        if (message != null) {
            CashDepositOtpFragment.showTransactionStatusDialog(fragment, "Error", message);
        }
    }
}
