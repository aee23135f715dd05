/*
 * Receives the response of a bank request for AddBankFragment. The submit button is enabled again
 * on both success and error. onError also hides the progress bar, restores the "Submit" text and
 * shows a status dialog with the message.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import java.util.Objects;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class SubmitResponseListener implements ResponseListener {

    public final AddBankFragment owner;

    public SubmitResponseListener(AddBankFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The button is enabled before parsing, so it stays usable even when parsing throws
            // into the catch below.
            owner.submitButton.setEnabled(true);
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                owner.banks.clear();
                // The old banks list is emptied before being replaced, so any other reference to
                // that object also sees it empty.
                owner.banks = ResponseParser.parseBankList(response);
                if (owner.banks.size() > 0) {
                    // Fails with a NullPointerException, which the catch below swallows
                    Objects.requireNonNull(owner);
                    throw null;
                }
            } else {

                ResponseParser.getErrorMessage(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, AddBankFragment.TAG);
        owner.progressBar.setVisibility(View.GONE);
        owner.submitButton.setText("Submit");
        owner.submitButton.setEnabled(true);

        // A null errorMessage gives no dialog, but the button and progress bar have already been
        // reset above.
        if (errorMessage != null) {
            AppUtils.showStatusDialog(owner.context, "Error", errorMessage, 0);
        }
    }
}
