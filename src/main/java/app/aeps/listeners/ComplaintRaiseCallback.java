/*
 * Rebuilds RaiseComplaintActivity.issueMappings from the complaint-issue list reply, one IssueType
 * per action_data entry, holding complaint type, issue and service ids and names. The list is
 * cleared at the start of every call, so a failed or empty reply leaves it empty. Most error paths
 * show a status dialog rather than closing the activity.
 */
package app.aeps.listeners;

import android.util.Log;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;
import app.model.IssueType;
import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;
import in.co.gurupay.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintRaiseCallback implements ApiCallback {
    public final RaiseComplaintActivity activity;

    // Constructor to initialize the Activity reference
    public ComplaintRaiseCallback(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Clearing happens before the null check, so even a null or blank result empties the
        // previous mappings.
        activity.issueMappings.clear();
        try {
            // A blank reply takes the same branch as null and gets the No Data Found dialog.
            if (result != null && !result.equalsIgnoreCase("")) {
                String tag = RaiseComplaintActivity.tag;
                Log.e(tag + "onSuccessResponse: ", result);

                if (ServiceResponseParser.isSuccess(result)) {
                    String dataStr = ServiceResponseParser.getResponseData(result);
                    JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("action_data");

                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject issueJson = jsonArray.getJSONObject(i);
                                // IssueType's six arguments follow the order of the keys here.
                                // String.valueOf turns numeric ids into text, so an issue_id of 3
                                // becomes "3".
                                activity.issueMappings.add(new IssueType(
                                        String.valueOf(issueJson.get("complain_type_id") != null ? issueJson.get("complain_type_id") : ""),
                                        String.valueOf(issueJson.get("complain_type_name") != null ? issueJson.get("complain_type_name") : ""),
                                        String.valueOf(issueJson.get("issue_id") != null ? issueJson.get("issue_id") : ""),
                                        String.valueOf(issueJson.get("issue_name") != null ? issueJson.get("issue_name") : ""),
                                        String.valueOf(issueJson.get("service_id") != null ? issueJson.get("service_id") : ""),
                                        String.valueOf(issueJson.get("service_name") != null ? issueJson.get("service_name") : "")
                                ));
                            } catch (JSONException jsonException) {
                                // A bad entry shows a dialog and is skipped, while later entries
                                // are still added. Several bad entries therefore raise several
                                // dialogs.
                                jsonException.printStackTrace();
                                UiUtils.showStatusDialog(activity.context, "", activity.getResources().getString(R.string.something_wrong), "error");
                            }
                        }
                    } else {
                        Log.e(tag, "onSuccess: null Array");
                        // An empty array is reported as No Data Found, and issueMappings stays
                        // empty.
                        UiUtils.showStatusDialog(activity.context, "Error", "No Data Found", "error");
                    }
                } else {
                    String errorMessage = ServiceResponseParser.getErrorMessage(result);
                    // A failure reply with no message is logged nowhere and shows no dialog.
                    if (errorMessage != null) {
                        Log.e(tag, "onSuccess: " + errorMessage);
                        UiUtils.showStatusDialog(activity.context, "Error Occurred", errorMessage, "error");
                    }
                }
            } else {
                Log.e(RaiseComplaintActivity.tag, "onSuccess: null response");
                UiUtils.showStatusDialog(activity.context, "Error Occurred", "Ohh... No Data Found.", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showStatusDialog(activity.context, "Error Occurred", activity.getResources().getString(R.string.something_wrong), "error");
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The message goes to logErrorTwo before the null check. Only a non-null message then
        // produces a dialog.
        UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, RaiseComplaintActivity.tag);

        if (errorMessage != null) {
            UiUtils.showStatusDialog(activity.context, "Error", errorMessage, "error");
        }
    }
}
