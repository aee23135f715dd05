/*
 * Handles the reply to a complaint submission. The progress dialog is dismissed first. The
 * activity's result dialog then shows either the server's "action_data" message as a success or an
 * error text as a failure. An empty reply gets an alert instead, and an exception while reading
 * the reply shows the generic something_wrong text as a failure.
 */
package app.activity.callbacks;

import android.app.ProgressDialog;
import android.util.Log;

import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;
import in.co.gurupay.R;

import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.AlertHelper;
import app.api.ResponseParser;
import app.ui.util.UiHelper;

public class ComplaintSubmitResponseHandler implements ApiCallback {
    public final RaiseComplaintActivity activity;
    /**
     * Dialog shown while the submission runs; both callbacks dismiss it before doing anything
     * else, so it closes on every outcome.
     */
    public final ProgressDialog progressDialog;

    public ComplaintSubmitResponseHandler(RaiseComplaintActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(String response) {
        progressDialog.dismiss();
        try {
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);
                if (!ResponseParser.isSuccess(response)) {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    if (errorMessage != null) {
                        Log.e(RaiseComplaintActivity.TAG, "onSuccess: " + errorMessage);
                        activity.showResultDialog(errorMessage, false);
                        return;
                    }
                    // A failed status without an error message returns with no result dialog,
                    // after the progress dialog has already closed.
                    return;
                }
                String message = new JSONObject(ResponseParser.getResponseData(response)).getString("action_data");
                activity.showResultDialog(message, true);
            } else {
                Log.e(RaiseComplaintActivity.TAG, "onSuccess: null response");
                AlertHelper.showAlert(activity.context, "Error", "Null response", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showResultDialog(activity.getResources().getString(R.string.something_wrong), false);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintActivity.TAG);
        progressDialog.dismiss();
        // A null error closes the progress dialog but shows no result.
        if (error != null) {
            activity.showResultDialog(error, false);
        }
    }
}
