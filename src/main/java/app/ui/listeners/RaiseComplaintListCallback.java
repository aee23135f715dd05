/*
 * Takes the complaint type list response and refills the screen's list from it. When the screen
 * already holds a complaint type id, it writes the matching type's name into the complaint type
 * field and copies that type's service flag. Failures end in an error dialog rather than a thrown
 * exception: an empty body, an unsuccessful response with a message, a parse exception, or a
 * network error with a message.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

/**
 * Fills the complaint type list from the response.
 */
public class RaiseComplaintListCallback implements ResponseListener {
    public final RaiseComplaintScreen screen;

    public RaiseComplaintListCallback(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // The list is cleared before anything is checked, so a failed or empty response leaves it
        // empty.
        screen.complaintTypes.clear();

        try {
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e(RaiseComplaintScreen.TAG + "onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    screen.complaintTypes.addAll(ResponseParser.getComplainTypeDetails(response));

                    // A match needs both the type id and the service flag to equal the screen's
                    // static values; if several entries match, the last one's name stays in the
                    // field.
                    if (!TextUtils.isEmpty(RaiseComplaintScreen.complaintType)) {
                        for (int j = 0; j < screen.complaintTypes.size(); j++) {
                            if (screen.complaintTypes.get(j).typeId.equals(
                                    RaiseComplaintScreen.complaintType)
                                    && screen.complaintTypes.get(j).isService.equals(
                                    RaiseComplaintScreen.isService)) {

                                RaiseComplaintScreen.complaintTypeField.setText(
                                        screen.complaintTypes.get(j).complainTypeName);
                                RaiseComplaintScreen.isService =
                                        screen.complaintTypes.get(j).isService;
                            }
                        }
                    }

                    // A transaction id the screen already holds is filled in only after a
                    // successful response.
                    if (!TextUtils.isEmpty(screen.transactionId)) {
                        screen.transactionIdField.setText(screen.transactionId);
                    }

                } else {

                    String error = ResponseParser.getErrorMessage(response);
                    // An unsuccessful response that carries no error message shows nothing to the
                    // user.
                    if (error != null) {
                        Log.e(RaiseComplaintScreen.TAG, "onSuccess: " + error);
                        AppUtils.showStatusDialog(
                                screen.activityContext, "Error", "Error Occurred", 0);
                    }

                }
            } else {
                Log.e(RaiseComplaintScreen.TAG, "onSuccess: null response");
                AppUtils.showStatusDialog(
                        screen.activityContext, "Error", "No Data Found", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showStatusDialog(screen.activityContext, "Error",
                    screen.getResources().getString(R.string.something_wrong), 0);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintScreen.TAG);
        // A null error is logged but shows no dialog.
        if (error != null) {
            AppUtils.showStatusDialog(screen.activityContext,
                    "Error", error, 0);
        }
    }
}
