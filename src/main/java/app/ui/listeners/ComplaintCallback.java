/*
 * Handles the server reply that lists complaint types for the add-complaint screen. onSuccess
 * empties the activity's complaintTypes list and refills it from a successful reply. If a type was
 * preselected through the static complaintType and isService fields, it writes the matching name
 * into the static complaintTypeField and also prefills the transaction id field. An empty, failed
 * or unparseable reply, and any call to onError with a non-null message, ends in a status dialog
 * instead.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;
import in.co.gurupay.R;

public class ComplaintCallback implements ResponseListener {
    public final AddComplaintActivity activity;

    public ComplaintCallback(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // The list is cleared before any check, so an empty or failed reply leaves it empty rather
        // than still holding types from an earlier call.
        this.activity.complaintTypes.clear();
        try {
            // equalsIgnoreCase("") matches only the empty string, so a whitespace-only reply goes
            // on to the parser.
            if (response == null || response.equalsIgnoreCase("")) {
                Log.e(AddComplaintActivity.TAG, "onSuccess: null response");
                AppUtils.showStatusDialog(this.activity.context, "Error", "No Data Found", 0);
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(AddComplaintActivity.TAG);
            sb.append("onSuccessResponse: ");
            Log.e(sb.toString(), response);
            if (ResponseParser.isSuccessResponse(response)) {
                this.activity.complaintTypes.addAll(ResponseParser.getComplainTypeItems(response));
                if (!TextUtils.isEmpty(AddComplaintActivity.complaintType)) {
                    // An entry matches only when both its id and its isService flag equal the
                    // preselected values. The loop does not stop at a match, so if several entries
                    // match, the last one's name is shown.
                    for (int i = 0; i < this.activity.complaintTypes.size(); i++) {
                        if (this.activity.complaintTypes.get(i).complainTypeId.equals(AddComplaintActivity.complaintType)
                                && this.activity.complaintTypes.get(i).isService == AddComplaintActivity.isService) {
                            AddComplaintActivity.complaintTypeField.setText(this.activity.complaintTypes.get(i).complainTypeName);
                            // This assigns the value the condition just found equal, so isService
                            // keeps its value here.
                            AddComplaintActivity.isService = this.activity.complaintTypes.get(i).isService;
                        }
                    }
                }
                if (!TextUtils.isEmpty(this.activity.transactionId)) {
                    this.activity.transactionIdField.setText(this.activity.transactionId);
                }
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // When the parser yields no message, no dialog appears and the screen keeps the
                // emptied list.
                if (errorMessage != null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("onSuccess: ");
                    sb2.append(errorMessage);
                    Log.e(AddComplaintActivity.TAG, sb2.toString());
                    AppUtils.showStatusDialog(this.activity.context, "Error", "Error Occurred", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AddComplaintActivity activity = this.activity;
            AppUtils.showStatusDialog(
                    activity.context,
                    "Error",
                    activity.getResources().getString(
                            R.string.something_wrong
                    ),
                    0
            );
        }
    }

    @Override
    public void onError(String response) {
        UiHelper.logErrorTwo("onErrorResponse: ", response, AddComplaintActivity.TAG);
        // A null error is logged but shows no dialog.
        if (response != null) {
            AppUtils.showStatusDialog(this.activity.context, "Error", response, 0);
        }
    }
}
