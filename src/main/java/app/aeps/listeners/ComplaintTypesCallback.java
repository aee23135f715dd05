/*
 * Fills the complaint screen's list of complaint types from the server reply and restores earlier
 * entries. The list is cleared before parsing, so each reply replaces the previous list instead of
 * adding to it. Each element of the "action_data" array becomes a ComplaintType. A type chosen
 * earlier, held in static fields of the activity, is then written into the type field, and a known
 * transaction id is put into its field. Failures show an error dialog and leave the screen open.
 */
package app.aeps.listeners;

import android.text.TextUtils;
import android.util.Log;

import app.model.ComplaintType;
import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;
import in.co.gurupay.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintTypesCallback implements ApiCallback {
  public final RaiseComplaintActivity activity;

  public ComplaintTypesCallback(RaiseComplaintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String response) {
    // Cleared before the null check, so even a failed or empty reply leaves the list empty.
    activity.complaintTypes.clear();
    try {
      if (response != null && !response.equalsIgnoreCase("")) {
        Log.e(RaiseComplaintActivity.tag + "onSuccessResponse: ", response);
        if (ServiceResponseParser.isSuccess(response)) {
          String actionData = ServiceResponseParser.getResponseData(response);
          JSONObject object = new JSONObject(actionData);
          JSONArray array = object.getJSONArray("action_data");
          // An empty array is reported as "No Data Found" and nothing is restored.
          if (array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
              // A bad element is skipped and the loop continues, with one dialog per bad element;
              // three broken elements give three dialogs.
              try {
                JSONObject obj = array.getJSONObject(i);
                // JSONObject.get throws JSONException for a missing key, so an element lacking any
                // of the three keys is skipped by the catch below; a JSON null value is
                // JSONObject.NULL, which String.valueOf turns into "null".
                activity.complaintTypes.add(new ComplaintType(
                    String.valueOf(obj.get("complain_type_id") != null ? obj.get("complain_type_id") : ""),
                    String.valueOf(obj.get("complain_type_name") != null ? obj.get("complain_type_name") : ""),
                    (obj.get("is_service") != null && obj.getBoolean("is_service"))
                ));
              } catch (JSONException e) {
                e.printStackTrace();
                UiUtils.showStatusDialog(activity.context, "", activity.getResources().getString(R.string.something_wrong), "error");
              }
            }
            // Restores an earlier choice. Both the id and the service flag must equal the static
            // values; for example id "3" with isService true matches only an entry with id "3"
            // whose active is also true.
            if (!TextUtils.isEmpty(RaiseComplaintActivity.complaintType)) {
              for (int i = 0; i < activity.complaintTypes.size(); i++) {
                if (activity.complaintTypes.get(i).id.equals(RaiseComplaintActivity.complaintType) &&
                    activity.complaintTypes.get(i).active.equals(RaiseComplaintActivity.isService)) {
                  // Every match is applied, so with duplicate entries the last one's name is
                  // shown.
                  RaiseComplaintActivity.complaintTypeEdit.setText(activity.complaintTypes.get(i).name);
                  // Writes back a value equal to the one just matched.
                  RaiseComplaintActivity.isService = activity.complaintTypes.get(i).active;
                }
              }
            }
            // Only reached when the array had elements, so an empty reply never fills the
            // transaction id.
            if (!TextUtils.isEmpty(activity.transactionId)) {
              activity.transactionIdEdit.setText(activity.transactionId);
            }
          } else {
            Log.e(RaiseComplaintActivity.tag, "onSuccess: null Array");
            UiUtils.showStatusDialog(activity.context, "Error", "No Data Found", "error");
          }
        } else {
          String errMsg = ServiceResponseParser.getErrorMessage(response);
          if (errMsg != null) {
            Log.e(RaiseComplaintActivity.tag, "onSuccess: " + errMsg);
            UiUtils.showStatusDialog(activity.context, "Error Occurred", errMsg, "error");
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
  public void onError(String error) {
    UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintActivity.tag);
    // A null error is only logged.
    if (error != null) {
      UiUtils.showStatusDialog(activity.context, "Error", error, "error");
    }
  }
}
