/*
 * Handles the server's reply to a CashDepositOtpFragment's OTP check and writes the results
 * straight into that fragment's public fields. Both callbacks first hide the progress bar and put
 * back the "Verify" label. A success reply marks the beneficiary verified, stores the transaction
 * identifiers from the action data and shows the completion dialog. A rejected OTP or a network
 * error shakes the pin view, turns its line red and schedules a reset 400 ms later; a network
 * error with a message also shows an error dialog.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.co.gurupay.R;

import org.json.JSONObject;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class BeneficiaryResponseHandler implements ResponseListener {

    public final CashDepositOtpFragment fragment;

    public BeneficiaryResponseHandler(CashDepositOtpFragment cashDepositOtpFragment) {
        this.fragment = cashDepositOtpFragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            // The progress bar and button are reset before the reply is parsed, so they recover on
            // every outcome, including when parsing throws.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.verifyButton.setText("Verify");

            if (ResponseParser.isSuccessResponse(response)) {
                fragment.beneficiaryVerified = true;
                String actionData = ResponseParser.parseActionDataJson(response);
                JSONObject jsonObject = new JSONObject(actionData);
                // All three keys and beneficiary_name must be present, because getString throws on
                // a missing key. The throw jumps to the catch after beneficiaryVerified is already
                // true but before the frame is hidden and the dialog is shown.
                fragment.transactionId = jsonObject.getString("transaction_id");
                fragment.vendorTransactionId = jsonObject.getString("vendor_transaction_id");
                fragment.cdPkId = jsonObject.getString("cd_pk_id");
                // The beneficiary name is kept and shown in the completion dialog.
                fragment.beneficiaryName = jsonObject.getString("beneficiary_name");

                fragment.verifyFrame.setVisibility(View.GONE);
                CashDepositOtpFragment.showBeneficiaryDialog(fragment, fragment.context, "Request Completed", "Beneficiary Name \n" +
                        fragment.beneficiaryName);
            } else {
                // For a rejected OTP, the pin view shakes and its line turns red, and
                // ClearLineColorRunnable2 is posted 400 ms later.
                Animation shake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
                fragment.pinView.startAnimation(shake); // starts animation
                fragment.pinView.setLineColor(Color.RED);

                new Handler().postDelayed(new ClearLineColorRunnable2(this), 400);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        UiHelper.logErrorTwo("onErrorResponse: ", response, CashDepositOtpFragment.TAG);

        fragment.progressBar.setVisibility(View.GONE);
        fragment.verifyButton.setText("Verify");

        Animation shake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
        fragment.pinView.startAnimation(shake); // starts animation
        // The line is reset by LineColorRunnable, posted 400 ms later on the object that
        // setPinLineColor returns. onSuccess posts its reset on a new Handler instead.
        UiHelper.setPinLineColor(fragment.pinView, Color.RED).postDelayed(new LineColorRunnable(this), 400);

        // A null message skips only the dialog; the progress bar, the label and the pin view have
        // already been reset above.
        if (response != null)
            CashDepositOtpFragment.showTransactionStatusDialog(fragment, "Error", response);
    }
}
