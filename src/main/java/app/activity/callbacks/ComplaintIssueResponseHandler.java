/*
 * Fills RaiseComplaintActivity.complaintIssueList from the complaint-issue API reply. onSuccess
 * empties the list first, then builds one ComplaintIssue from six fields of each "action_data"
 * entry. Server errors, an empty array, an empty reply and parse failures are each reported with
 * an AlertHelper alert. onError shows an alert with the transport error text when one is given.
 */
package app.activity.callbacks;

import android.util.Log;

import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;
import in.co.gurupay.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.AlertHelper;
import app.api.ResponseParser;
import app.ui.util.UiHelper;
import aeps.model.ComplaintIssue;

public class ComplaintIssueResponseHandler implements ApiCallback {

    public final RaiseComplaintActivity activity;

    public ComplaintIssueResponseHandler(RaiseComplaintActivity raiseComplaintActivity) {this.activity = raiseComplaintActivity;}

    @Override
    public void onSuccess(String response) {
        // Clearing before any check means a failed or empty reply leaves the list empty instead of
        // holding the previous issues.
        activity.complaintIssueList.clear();
        try {
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e(RaiseComplaintActivity.TAG + "onSuccessResponse: ", response);
                // A failed status with no error message returns without any alert.
                if (!ResponseParser.isSuccess(response)) {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    if (errorMessage != null) {
                        Log.e(RaiseComplaintActivity.TAG, "onSuccess: " + errorMessage);
                        AlertHelper.showAlert(activity.context, "Error Occurred", errorMessage, "error");
                        return;
                    }
                    return;
                }
                JSONArray issueArray = new JSONObject(ResponseParser.getResponseData(response)).getJSONArray("action_data");
                if (issueArray.length() == 0) {
                    Log.e(RaiseComplaintActivity.TAG, "onSuccess: null Array");
                    AlertHelper.showAlert(activity.context, "Error", "No Data Found", "error");
                    return;
                }
                for (int i = 0; i < issueArray.length(); i++) {
                    try {
                        JSONObject issueJson = issueArray.getJSONObject(i);
                        // get() throws JSONException when a key is absent, so a missing field
                        // lands in the catch below; a JSON null value becomes the string "null"
                        // through String.valueOf.
                        activity.complaintIssueList.add(new ComplaintIssue(String.valueOf(issueJson.get("complain_type_id") != null ? issueJson.get("complain_type_id") : ""), String.valueOf(issueJson.get("complain_type_name") != null ? issueJson.get("complain_type_name") : ""), String.valueOf(issueJson.get("issue_id") != null ? issueJson.get("issue_id") : ""), String.valueOf(issueJson.get("issue_name") != null ? issueJson.get("issue_name") : ""), String.valueOf(issueJson.get("service_id") != null ? issueJson.get("service_id") : ""), String.valueOf(issueJson.get("service_name") != null ? issueJson.get("service_name") : "")));
                    } catch (JSONException e) {
                        // A bad entry is skipped and the loop goes on, so one alert can appear for
                        // each bad entry.
                        e.printStackTrace();
                        AlertHelper.showAlert(activity.context, "", activity.getResources().getString(R.string.something_wrong), "error");
                    }
                }
            } else {
                Log.e(RaiseComplaintActivity.TAG, "onSuccess: null response");
                AlertHelper.showAlert(activity.context, "Error Occurred", "Ohh... No Data Found.", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertHelper.showAlert(activity.context, "Error Occurred", activity.getResources().getString(R.string.something_wrong), "error");
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintActivity.TAG);
        // A null error is only logged.
        if (error != null) {
            AlertHelper.showAlert(activity.context, "Error", error, "error");
        }
    }
}
