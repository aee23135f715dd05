/*
 * Handles the validation request's response. The button and progress are reset first in both
 * paths; a successful response marks the fragment as validated and shows its result text, and an
 * error response or transport error shows an error dialog.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;

import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

public class ValidateCallback implements ApiCallback {
    public final ValidationFragment fragment;

    public ValidateCallback(ValidationFragment fragment) {


        this.fragment=fragment;
    }

    @Override
    public void onSuccess(String result) {
        try {

            Log.e(fragment.logTag, "onSuccess: " + result);

            fragment.validateButton.setText("Validate");
            fragment.progress.setVisibility(View.GONE);
            fragment.validateButton.setEnabled(true);


            if (result != null) {
                if (ResponseParser.isSuccess(result)) {

                    // validated is only set to true here; a failure response leaves any earlier
                    // value in place.
                    fragment.validated = true;
                    String message = ResponseParser.getResultText(result);
                    // A success without result text keeps the validated flag but leaves the result
                    // view unchanged.
                    if (message != null)
                        fragment.resultView.setText(message);
                } else {
                    String error = ResponseParser.getErrorMessage(result);
                    if (error != null) {
                        DialogUtils.showMessage(fragment.context, "Error", error, 0);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onError(String error) {
        fragment.validateButton.setText("Validate");
        fragment.progress.setVisibility(View.GONE);
        fragment.validateButton.setEnabled(true);


        // A null error just re-enables the button with no message.
        if (error != null)
            DialogUtils.showMessage(fragment.context, "Error", error, 0);
    }
}
