/*
 * Handles the reply to a payment status request from PaymentStatusScreen. Both paths first hide
 * the progress bar and restore the proceed button to "Proceed" and enabled. A successful reply
 * with non-empty action text goes to PaymentStatusScreen.handleSuccess. A failure message is shown
 * on resultView with the order marked failed and its buttons enabled.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class PaymentStatusListener implements ResponseListener {

    private final PaymentStatusScreen fragment;

    public PaymentStatusListener(PaymentStatusScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.proceedButton.setText("Proceed");
            fragment.proceedButton.setEnabled(true);
            if (ResponseParser.isSuccessResponse(response)){
                String message = ResponseParser.parseActionDataText(response);
                Log.e(PaymentStatusScreen.TAG, "onSuccess: " + message);
                // A successful reply whose parsed text is empty changes nothing beyond the button
                // reset above.
                if (!message.isEmpty())
                    PaymentStatusScreen.handleSuccess(fragment, message);
            }
            else {
                String message = ResponseParser.getErrorMessage(response);
                // When the parser returns no error message, resultView keeps its previous content.
                if (message != null) {
                    fragment.resultView.showMessage("Transaction Failed! \n" + message);
                    fragment.resultView.showStatus(fragment.orderId, false);
                    fragment.resultView.setButtonsEnabled(true);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, PaymentStatusScreen.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.proceedButton.setText("Proceed");
        fragment.proceedButton.setEnabled(true);
        // A null error still resets the button and progress bar but leaves resultView untouched.
        if (error != null){
            fragment.resultView.showMessage("Transaction Failed! \n" + error);
            fragment.resultView.showStatus(fragment.orderId, false);
            fragment.resultView.setButtonsEnabled(true);
        }
    }
}
