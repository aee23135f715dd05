/*
 * Reacts to the reply of the deposit proof upload that UploadProofSubmitListener starts. Both
 * callbacks first undo the busy state the submit step set, so the user can try again whatever the
 * outcome. A success reply then opens the status dialog with type 1, and a failure opens it with
 * type 0.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the deposit proof upload: hides the progress bar, enables the button again and shows the
 * outcome in the screen's status dialog.
 */
public class UploadProofResponseListener implements ResponseListener {

    public final UploadProofFragment fragment;

    public UploadProofResponseListener(UploadProofFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Runs before any parsing, so the button is usable again even when parsing throws and the
        // catch below only prints.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.uploadButton.setEnabled(true);
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                UploadProofFragment.showStatusDialog(fragment, fragment.context, "Success", "Proof uploaded successfully", 1);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A failure reply without a readable message shows no dialog; only the progress
                // bar and button change.
                if (errorMessage != null) {
                    UploadProofFragment.showStatusDialog(fragment, fragment.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, fragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.uploadButton.setEnabled(true);
        if (error != null) {
            UploadProofFragment.showStatusDialog(fragment, fragment.context, "Error", error, 0);
        }
    }
}
