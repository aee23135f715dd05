package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the wallet transfer recipient lookup (SubmitPaymentClickListener). The progress bar is
 * hidden; the recipient the server found for mobileOrEmail is shown with the amount, and a refusal
 * or failed request is shown as an error.
 */
public class TransferResponseCallback implements ResponseListener {

    public final TransferHomeFragment owner;
    public final String amount;
    public final String mobileOrEmail;

    public TransferResponseCallback(TransferHomeFragment owner, String amount, String mobileOrEmail) {
        this.owner = owner;
        this.amount = amount;
        this.mobileOrEmail = mobileOrEmail;
    }

    @Override
    public void onSuccess(String response) {
        owner.progressBar.setVisibility(View.GONE);
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                String recipient = ResponseParser.parseActionDataText(response);
                AppUtils.showStatusDialog(owner.context, "Recipient",
                        (recipient != null ? recipient : mobileOrEmail) + "\nAmount: " + amount, 1);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(owner.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, TransferHomeFragment.TAG);
        owner.progressBar.setVisibility(View.GONE);
        if (error != null) {
            AppUtils.showStatusDialog(owner.context, "Error", error, 0);
        }
    }
}
