/*
 * Handles the server reply to a new khata receivable entry. The progress bar is hidden first in
 * every success-path case. A success reply shows its extracted action text in the activity's
 * success dialog, and a failed reply shows the server error. A null or blank reply shows a no-data
 * dialog, and any exception during handling shows a generic error dialog instead.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;
import in.co.gurupay.R;

public class KhataReceivableResponseCallback implements ResponseListener {
    public final KhataReceivableNewEntryActivity activity;

    public KhataReceivableResponseCallback(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.mProgressBar.setVisibility(View.GONE);
        try {
            Log.e("onSuccessResponse: ", response);
            // A reply made only of whitespace counts as empty and takes the no-data branch.
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    String jsonResponse = ResponseParser.extractActionText2(response);
                    System.out.println("jsonResponse:" + jsonResponse);
                    // Success uses the activity's own showStatusDialog with status 1, while the
                    // error paths use AppUtils with status 0.
                    KhataReceivableNewEntryActivity.showStatusDialog(activity, "Success", jsonResponse, 1);
                } else {
                    String errorResponse = ResponseParser.getErrorMessage(response);
                    if (errorResponse != null) {
                        AppUtils.showStatusDialog(activity, "Error", errorResponse, 0);
                    }
                }
            } else {
                Log.e(KhataReceivableNewEntryActivity.TAG, "onSuccess: null response");
                AppUtils.showStatusDialog(activity, activity.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.showStatusDialog(activity, "Error", activity.getResources().getString(R.string.something_wrong), 0);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, KhataReceivableNewEntryActivity.TAG);
        // Only a non-null error message is shown, and the progress bar is hidden either way.
        if (error != null) {
            AppUtils.showStatusDialog(activity, "Error", error, 0);
        }
        activity.mProgressBar.setVisibility(View.GONE);
    }
}
