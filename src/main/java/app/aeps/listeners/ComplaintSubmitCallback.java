/*
 * Handles the server reply to a complaint submission. The progress dialog is dismissed first on
 * every path, and the complaint screen then finishes with the server's message, flagged as success
 * or failure. A null or empty reply only shows an error dialog and leaves the screen open, while
 * any parsing failure finishes it with a generic message.
 */
package app.aeps.listeners;

import android.app.ProgressDialog;
import android.util.Log;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;
import in.co.gurupay.R;

import org.json.JSONObject;

public class ComplaintSubmitCallback implements ApiCallback {
  public final RaiseComplaintActivity activity;
  public final ProgressDialog dialog;

  public ComplaintSubmitCallback(RaiseComplaintActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onSuccess(String response) {
    // Dismissed before any parsing, so an exception further down cannot leave the dialog on
    // screen.
    dialog.dismiss();
    try {
      if (response != null && !response.equalsIgnoreCase("")) {
        Log.e("onSuccessResponse: ", response);
        if (ServiceResponseParser.isSuccess(response)) {
          String actionData = ServiceResponseParser.getResponseData(response);
          JSONObject object = new JSONObject(actionData);
          // The response data is itself a JSON object whose "action_data" string becomes the
          // success message; a missing key throws and lands in the catch below.
          String msg = object.getString("action_data");
          activity.finishWithMessage(msg, true);
        } else {
          String errMsg = ServiceResponseParser.getErrorMessage(response);
          // With no error text the screen stays open and nothing is shown.
          if (errMsg != null) {
            Log.e(RaiseComplaintActivity.tag, "onSuccess: " + errMsg);
            activity.finishWithMessage(errMsg, false);
          }
        }
      } else {
        Log.e(RaiseComplaintActivity.tag, "onSuccess: null response");
        UiUtils.showStatusDialog(activity.context, "Error", "Null response", "error");
      }
    } catch (Exception e) {
      e.printStackTrace();
      activity.finishWithMessage(activity.getResources().getString(R.string.something_wrong), false);
    }
  }

  @Override
  public void onError(String error) {
    UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintActivity.tag);
    dialog.dismiss();
    // A null error leaves the screen open with only the dialog dismissed.
    if (error != null) {
      activity.finishWithMessage(error, false);
    }
  }
}
