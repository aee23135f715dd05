/*
 * Handles the reply to an image upload from UploadsFragment, closing the progress dialog it was
 * given before anything else. A non-blank reply the parser accepts shows a success dialog, and a
 * rejected one shows its parsed error if there is one. A null or blank reply shows a no-data
 * dialog, and an exception while handling shows a generic error.
 */
package app.ui.listeners2;

import android.app.ProgressDialog;
import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class UploadResponseCallback implements ResponseListener {
    public final UploadsFragment fragment;
    public final ProgressDialog progressDialog;

    @Override
    public void onSuccess(String response) {
        // Dismissed before the try, so the dialog closes even if parsing throws.
        this.progressDialog.dismiss();
        try {
            if (response != null && !response.trim().isEmpty()) {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    ResponseParser.parseActionDataString(response);
                    AppUtils.showStatusDialog(this.fragment.context, "Success", "Image Uploaded Successfully", 1);
                    return;
                }
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(this.fragment.context, "Error", errorMessage, 0);
                    return;
                }
                // A rejected reply with no message closes the dialog and shows nothing else.
                return;
            }
            UploadsFragment uploadsFragment = this.fragment;
            AppUtils.showStatusDialog(uploadsFragment.context, "No Data Found", uploadsFragment.getResources().getString(R.string.no_data), 0);
        } catch (Exception e) {
            e.printStackTrace();
            UploadsFragment uploadsFragment = this.fragment;
            AppUtils.showStatusDialog(uploadsFragment.context, "Error", uploadsFragment.getResources().getString(R.string.something_wrong), 0);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, UploadsFragment.TAG);
        this.progressDialog.dismiss();
        // A transport error with no message only closes the dialog.
        if (error != null) {
            AppUtils.showStatusDialog(this.fragment.context, "Error", error, 0);
        }
    }

    public UploadResponseCallback(UploadsFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }
}
