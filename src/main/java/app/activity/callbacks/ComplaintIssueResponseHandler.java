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

/**
 * Handles the complaint issue list. It only fills complaintIssueList and shows alerts on failure.
 */
public class ComplaintIssueResponseHandler implements ApiCallback {

    public final RaiseComplaintActivity activity;

    public ComplaintIssueResponseHandler(RaiseComplaintActivity raiseComplaintActivity) {this.activity = raiseComplaintActivity;}

    @Override
    public void onSuccess(String str) {
        // The list is cleared first. A failure leaves it empty or holding only the entries parsed
        // so far.
        activity.complaintIssueList.clear();
        try {
            if (str != null && !str.equalsIgnoreCase("")) {
                Log.e(RaiseComplaintActivity.TAG + "onSuccessResponse: ", str);
                if (!ResponseParser.isSuccess(str)) {
                    String errorMessage = ResponseParser.getErrorMessage(str);
                    if (errorMessage != null) {
                        Log.e(RaiseComplaintActivity.TAG, "onSuccess: " + errorMessage);
                        AlertHelper.showAlert(activity.context, "Error Occurred", errorMessage, "error");
                        return;
                    }
                    return;
                }
                JSONArray jSONArray = new JSONObject(ResponseParser.getResponseData(str)).getJSONArray("action_data");
                // An empty array is reported as "No Data Found" even though the call succeeded.
                if (jSONArray.length() == 0) {
                    Log.e(RaiseComplaintActivity.TAG, "onSuccess: null Array");
                    AlertHelper.showAlert(activity.context, "Error", "No Data Found", "error");
                    return;
                }
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        // In org.json, get() throws JSONException for a missing key, so any of the
                        // six missing skips the entry. Values become strings, so a numeric id 7 is
                        // stored as "7".
                        activity.complaintIssueList.add(new ComplaintIssue(String.valueOf(jSONObject.get("complain_type_id") != null ? jSONObject.get("complain_type_id") : ""), String.valueOf(jSONObject.get("complain_type_name") != null ? jSONObject.get("complain_type_name") : ""), String.valueOf(jSONObject.get("issue_id") != null ? jSONObject.get("issue_id") : ""), String.valueOf(jSONObject.get("issue_name") != null ? jSONObject.get("issue_name") : ""), String.valueOf(jSONObject.get("service_id") != null ? jSONObject.get("service_id") : ""), String.valueOf(jSONObject.get("service_name") != null ? jSONObject.get("service_name") : "")));
                    } catch (JSONException e) {
                        // One alert is shown per bad entry, and the loop goes on with the rest.
                        e.printStackTrace();
                        AlertHelper.showAlert(activity.context, "", activity.getResources().getString(R.string.something_wrong), "error");
                    }
                }
            } else {
                Log.e(RaiseComplaintActivity.TAG, "onSuccess: null response");
                AlertHelper.showAlert(activity.context, "Error Occurred", "Ohh... No Data Found.", "error");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AlertHelper.showAlert(activity.context, "Error Occurred", activity.getResources().getString(R.string.something_wrong), "error");
        }
    }

    @Override
    public void onError(String str) {
        UiHelper.logErrorTwo("onErrorResponse: ", str, RaiseComplaintActivity.TAG);
        // A null error message is logged only, with no alert shown.
        if (str != null) {
            AlertHelper.showAlert(activity.context, "Error", str, "error");
        }
    }
}
