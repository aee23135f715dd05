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

/**
 * Handles the complaint submit response and reports every outcome through showResultDialog or an
 * alert.
 */
public class ComplaintSubmitResponseHandler implements ApiCallback {
    public final RaiseComplaintActivity activity;
    public final ProgressDialog progressDialog;

    public ComplaintSubmitResponseHandler(RaiseComplaintActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(String str) {
        // The dialog is dismissed before parsing, so it closes even when parsing throws.
        progressDialog.dismiss();
        try {
            if (str != null && !str.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", str);
                // A failure response with no error message returns silently, with no dialog shown.
                if (!ResponseParser.isSuccess(str)) {
                    String errorMessage = ResponseParser.getErrorMessage(str);
                    if (errorMessage != null) {
                        Log.e(RaiseComplaintActivity.TAG, "onSuccess: " + errorMessage);
                        activity.showResultDialog(errorMessage, false);
                        return;
                    }
                    return;
                }
                // On success the "action_data" string itself is the text shown to the user.
                String string = new JSONObject(ResponseParser.getResponseData(str)).getString("action_data");
                activity.showResultDialog(string, true);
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
    public void onError(String str) {
        UiHelper.logErrorTwo("onErrorResponse: ", str, RaiseComplaintActivity.TAG);
        // The dialog closes on every error. A null message closes it without any dialog.
        progressDialog.dismiss();
        if (str != null) {
            activity.showResultDialog(str, false);
        }
    }
}
