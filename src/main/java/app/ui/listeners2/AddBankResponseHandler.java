/*
 * Handles the server's reply to the bank details sent from CustomerDetailsFragment. Both callbacks
 * first return the form to its idle state through restoreButton. A success reply then shows a
 * status dialog and leaves the screen, while a refusal or a transport error goes to
 * fragment.showError.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;

/**
 * Answer to the insurance bank step. Either way the submit button comes back; success shows the
 * server's message in the status dialog and closes the form, a refusal shows the reason.
 */
public class AddBankResponseHandler implements ResponseListener {

    public final CustomerDetailsFragment fragment;

    public AddBankResponseHandler(CustomerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // The button is restored before parsing, so the progress layout clears even when the
        // parsing below throws.
        restoreButton();
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                String message = ResponseParser.getMessage(response);
                // The server's message is used when present, with a fixed text otherwise; 1 is the
                // flag the success dialogs pass, and the error dialogs pass 0.
                AppUtils.showStatusDialog(fragment.context, "Success", message != null ? message : "Details submitted", 1);
                // getActivity is null once the fragment is detached, so a late reply skips leaving
                // the screen instead of crashing.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().onBackPressed();
                }
            } else {
                String error = ResponseParser.getErrorMessage(response);
                fragment.showError(error != null ? error : "Something went wrong");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        Log.e(fragment.logTag, "onErrorResponse: " + error);
        restoreButton();
        // A null error only logs and restores the button; no message is shown.
        if (error != null) {
            fragment.showError(error);
        }
    }

    /**
     * Hides the progress, puts the label back and enables the button again, so the user can submit
     * once more.
     */
    private void restoreButton() {
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.submitButton.setText("Submit");
        fragment.submitButton.setEnabled(true);
    }
}
