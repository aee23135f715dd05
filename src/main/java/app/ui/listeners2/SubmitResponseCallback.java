/*
 * Handles the reply to an add-bank submission. Both callbacks first hide the progress bar and
 * re-enable the Submit button, then report the outcome in a status dialog. A success reply also
 * dismisses the fragment. If SuccessNotifier.pending is set, it sends one empty message to its
 * handler and clears the flag, so each pending notice goes out once.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class SubmitResponseCallback implements ResponseListener {

    public final AddBankFragment owner;
    public SubmitResponseCallback(AddBankFragment owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            owner.progressBar.setVisibility(View.GONE);
            owner.submitButton.setText("Submit");
            owner.submitButton.setEnabled(true);
            if (ResponseParser.isSuccessResponse(response)) {
                owner.dismiss();
                String successMessage = ResponseParser.parseActionDataText(response);
                AppUtils.showStatusDialog(owner.context, "Success", successMessage, 1);
                if(SuccessNotifier.pending) {
                    SuccessNotifier.handler.sendEmptyMessage(0);
                    SuccessNotifier.pending = false;
                }
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A failure reply whose message cannot be read shows no dialog; only the button is
                // restored.
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(owner.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed. Depending on where one occurs, the button may already
            // have been restored.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, AddBankFragment.TAG);
        owner.progressBar.setVisibility(View.GONE);
        owner.submitButton.setText("Submit");
        owner.submitButton.setEnabled(true);
        // A null error restores the button without showing a dialog.
        if (error != null) {
            AppUtils.showStatusDialog(owner.context, "Error", error, 0);
        }
    }
}
