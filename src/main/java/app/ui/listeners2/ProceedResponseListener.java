/*
 * Handles the reply to UpiFragment's proceed request. Both callbacks hide the progress bar,
 * restore the Proceed button and then show a status dialog. A success response shows its action
 * data text under "Success" with type 1. A failed response or a transport error shows its message
 * under "Error" with type 0, and a null message shows nothing.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class ProceedResponseListener implements ResponseListener {
    public final UpiFragment owner;

    public ProceedResponseListener(UpiFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            owner.progressBar.setVisibility(View.GONE);
            owner.proceedButton.setText("Proceed");
            owner.proceedButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                String dataText = ResponseParser.parseActionDataText(response);
                AppUtils.showStatusDialog(owner.context, "Success", dataText, 1);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(owner.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            // An exception here is only printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, UpiFragment.TAG);

        owner.progressBar.setVisibility(View.GONE);
        owner.proceedButton.setText("Proceed");
        owner.proceedButton.setEnabled(true);

        if (error != null) {
            AppUtils.showStatusDialog(owner.context, "Error", error, 0);
        }
    }
}
