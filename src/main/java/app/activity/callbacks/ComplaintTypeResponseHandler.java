/*
 * Fills RaiseComplaintActivity.complaintTypeList from the complaint-type API reply and restores
 * the user's earlier choices on screen. onSuccess clears the list and builds one ComplaintType per
 * "action_data" entry. When a type id was selected before, it writes the matching type's name into
 * the static complaintTypeView and puts selectedIssueName back into issueView. Server errors, an
 * empty array, an empty reply and parse failures each raise an AlertHelper alert. onError shows an
 * alert with the error text when one is given.
 */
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

public class ComplaintTypeResponseHandler implements ApiCallback {
    public final RaiseComplaintActivity activity;

    public ComplaintTypeResponseHandler(RaiseComplaintActivity raiseComplaintActivity) {
        activity = raiseComplaintActivity;
    }

    @Override
    public void onSuccess(String response) {
        // Clearing first means every failure path leaves the list empty rather than holding old
        // types.
        activity.complaintTypeList.clear();
        try {
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e(RaiseComplaintActivity.TAG + "onSuccessResponse: ", response);
                if (ResponseParser.isSuccess(response)) {
                    JSONArray typeArray = new JSONObject(ResponseParser.getResponseData(response)).getJSONArray("action_data");
                    if (typeArray.length() != 0) {
                        for (int i = 0; i < typeArray.length(); i++) {
                            try {
                                JSONObject typeJson = typeArray.getJSONObject(i);
                                // An absent key makes get() throw JSONException, which is handled
                                // for this entry alone below; getBoolean accepts a JSON boolean or
                                // the strings "true"/"false" in any case and throws on other
                                // values.
                                activity.complaintTypeList.add(new ComplaintType(String.valueOf(typeJson.get("complain_type_id") != null ? typeJson.get("complain_type_id") : ""), String.valueOf(typeJson.get("complain_type_name") != null ? typeJson.get("complain_type_name") : ""), Boolean.valueOf(typeJson.get("is_service") != null && typeJson.getBoolean("is_service"))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AlertHelper.showAlert(activity.context, "", activity.getResources().getString(R.string.something_wrong), "error");
                            }
                        }
                        // Restore the previously selected complaint type
                        if (!TextUtils.isEmpty(RaiseComplaintActivity.selectedComplaintTypeId)) {
                            // The stored selection is held in static fields, so it is shared by
                            // all instances of the activity. A type matches only when both its id
                            // and its isService flag equal the stored values, so two types with
                            // the same id, for example "3" with true and "3" with false, are told
                            // apart by the flag.
                            for (int i = 0; i < activity.complaintTypeList.size(); i++) {
                                if (activity.complaintTypeList.get(i).id.equals(RaiseComplaintActivity.selectedComplaintTypeId) && activity.complaintTypeList.get(i).isService.equals(RaiseComplaintActivity.selectedIsService)) {
                                    RaiseComplaintActivity.complaintTypeView.setText(activity.complaintTypeList.get(i).name);
                                    // The loop does not break, so if several entries match, the
                                    // last one's name is the one left in the view.
                                    RaiseComplaintActivity.selectedIsService = activity.complaintTypeList.get(i).isService;
                                }
                            }
                        }
                        // The issue name is restored whether or not a matching type was found.
                        if (!TextUtils.isEmpty(activity.selectedIssueName)) {
                            activity.issueView.setText(activity.selectedIssueName);
                            return;
                        }
                        return;
                    }
                    Log.e(RaiseComplaintActivity.TAG, "onSuccess: null Array");
                    AlertHelper.showAlert(activity.context, "Error", "No Data Found", "error");
                    return;
                }
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A failed status without an error message returns with no alert.
                if (errorMessage != null) {
                    Log.e(RaiseComplaintActivity.TAG, "onSuccess: " + errorMessage);
                    AlertHelper.showAlert(activity.context, "Error Occurred", errorMessage, "error");
                    return;
                }
                return;
            }
            Log.e(RaiseComplaintActivity.TAG, "onSuccess: null response");
            AlertHelper.showAlert(activity.context, "Error Occurred", "Ohh... No Data Found.", "error");
        } catch (Exception e) {
            e.printStackTrace();
            AlertHelper.showAlert(activity.context, "Error Occurred", activity.getResources().getString(R.string.something_wrong), "error");
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintActivity.TAG);
        if (error != null) {
            AlertHelper.showAlert(activity.context, "Error", error, "error");
        }
    }
}
