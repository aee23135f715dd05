/*
 * Handles the server reply that lists complaint issue types and refills RaiseComplaintScreen's
 * issueTypes list. A success reply is parsed into that list. Any other outcome leaves the list
 * empty and may show an error dialog on the screen's activityContext.
 */
package app.ui.listeners;

import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

public class ComplaintResponseHandler implements ResponseListener {

    public final RaiseComplaintScreen screen;

    public ComplaintResponseHandler(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // The list is cleared before anything else, so a failed, empty or throwing reply leaves no
        // issue types from an earlier call.
        screen.issueTypes.clear();
        try {
            if (response != null && !response.isEmpty()) {
                Log.e(RaiseComplaintScreen.TAG + "onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    screen.issueTypes.addAll(ResponseParser.parseComplainIssues(response));
                } else {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    // A non-success reply with no error message shows nothing. When a message
                    // exists, the dialog shows fixed text rather than the server's message.
                    if (errorMessage != null) {
                        Log.e(RaiseComplaintScreen.TAG, "onSuccess: " + errorMessage);
                        AppUtils.showStatusDialog(screen.activityContext,"Error", "Error Occurred",0);
                    }
                }
            } else {
                Log.e(RaiseComplaintScreen.TAG, "onSuccess: null response");
                AppUtils.showStatusDialog(screen.activityContext,"Error",screen.getResources().getString(R.string.no_data),0);
            }
        } catch (Exception e) {
            // Any exception from parsing lands here and shows the generic something_wrong text.
            e.printStackTrace();
            AppUtils.showStatusDialog(screen.activityContext,"Error",screen.getResources().getString(R.string.something_wrong),0);}
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintScreen.TAG);
        // A null error is only logged, with no dialog.
        if (error != null) {
            AppUtils.showStatusDialog(screen.activityContext,"Error",error,0);
        }
    }
}
