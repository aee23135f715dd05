package app.activity.callbacks;

import android.text.TextUtils;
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
import aeps.model.ComplaintType;

/**
 * Handles the complaint type list and then restores the type and issue chosen earlier.
 */
public class ComplaintTypeResponseHandler implements ApiCallback {
    public final RaiseComplaintActivity activity;

    public ComplaintTypeResponseHandler(RaiseComplaintActivity raiseComplaintActivity) {
        activity = raiseComplaintActivity;
    }

    @Override
    public void onSuccess(String str) {
        // The list is cleared before parsing. Any failure below leaves it empty or holding only
        // the entries parsed so far.
        activity.complaintTypeList.clear();
        try {
            if (str != null && !str.equalsIgnoreCase("")) {
                Log.e(RaiseComplaintActivity.TAG + "onSuccessResponse: ", str);
                if (ResponseParser.isSuccess(str)) {
                    JSONArray jSONArray = new JSONObject(ResponseParser.getResponseData(str)).getJSONArray("action_data");
                    if (jSONArray.length() != 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            try {
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                // In org.json, get() throws JSONException for a missing key, so a
                                // missing field skips the entry. Values become strings, so a
                                // numeric id 7 is stored as "7".
                                activity.complaintTypeList.add(new ComplaintType(String.valueOf(jSONObject.get("complain_type_id") != null ? jSONObject.get("complain_type_id") : ""), String.valueOf(jSONObject.get("complain_type_name") != null ? jSONObject.get("complain_type_name") : ""), Boolean.valueOf(jSONObject.get("is_service") != null && jSONObject.getBoolean("is_service"))));
                            } catch (JSONException e) {
                                // One alert is shown per bad entry, and the loop goes on with the
                                // rest.
                                e.printStackTrace();
                                AlertHelper.showAlert(activity.context, "", activity.getResources().getString(R.string.something_wrong), "error");
                            }
                        }
                        // Restore the previously selected complaint type
                        if (!TextUtils.isEmpty(RaiseComplaintActivity.selectedComplaintTypeId)) {
                            for (int i2 = 0; i2 < activity.complaintTypeList.size(); i2++) {
                                if (activity.complaintTypeList.get(i2).id.equals(RaiseComplaintActivity.selectedComplaintTypeId) && activity.complaintTypeList.get(i2).isService.equals(RaiseComplaintActivity.selectedIsService)) {
                                    RaiseComplaintActivity.complaintTypeView.setText(activity.complaintTypeList.get(i2).name);
                                    RaiseComplaintActivity.selectedIsService = activity.complaintTypeList.get(i2).isService;
                                }
                            }
                        }
                        // The issue text is restored only when a name was kept. The type list does
                        // not re-check it.
                        if (!TextUtils.isEmpty(activity.selectedIssueName)) {
                            activity.issueView.setText(activity.selectedIssueName);
                            return;
                        }
                        return;
                    }
                    // An empty array counts as "No Data Found" even though the call succeeded.
                    Log.e(RaiseComplaintActivity.TAG, "onSuccess: null Array");
                    AlertHelper.showAlert(activity.context, "Error", "No Data Found", "error");
                    return;
                }
                // A failure with no error message returns without any alert.
                String errorMessage = ResponseParser.getErrorMessage(str);
                if (errorMessage != null) {
                    Log.e(RaiseComplaintActivity.TAG, "onSuccess: " + errorMessage);
                    AlertHelper.showAlert(activity.context, "Error Occurred", errorMessage, "error");
                    return;
                }
                return;
            }
            // Both a null response and an empty one reach this alert.
            Log.e(RaiseComplaintActivity.TAG, "onSuccess: null response");
            AlertHelper.showAlert(activity.context, "Error Occurred", "Ohh... No Data Found.", "error");
        } catch (Exception e2) {
            e2.printStackTrace();
            AlertHelper.showAlert(activity.context, "Error Occurred", activity.getResources().getString(R.string.something_wrong), "error");
        }
    }

    @Override
    public void onError(String str) {
        UiHelper.logErrorTwo("onErrorResponse: ", str, RaiseComplaintActivity.TAG);
        if (str != null) {
            AlertHelper.showAlert(activity.context, "Error", str, "error");
        }
    }
}
