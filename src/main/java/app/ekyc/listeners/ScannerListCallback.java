package app.ekyc.listeners;

import android.util.Log;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

/**
 * Fills screen.complaintIssues from the response.
 */
public class ScannerListCallback implements ResponseCallback {

    private final RaiseComplaintScreen screen;

    public ScannerListCallback(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first, so every failure path leaves the list empty instead of holding the
        // previous load.
        screen.complaintIssues.clear();
        try {
            if(response!=null && !response.isEmpty()) {
                Log.e(RaiseComplaintScreen.TAG+"onSuccessResponse: ", response);
                if (ResponseParser.isSuccess(response)) {
                    screen.complaintIssues.addAll(ResponseParser.parseComplaintIssues(response));
                } else {
                    String errMsg = ResponseParser.getErrorMessage(response);
                    // The server's error text only goes to the log and the user sees a generic
                    // message. Nothing is shown when no error text comes back.
                    if (errMsg != null) {
                        Log.e(RaiseComplaintScreen.TAG, "onSuccess: " + errMsg);
                        MessageUtils.showMessage(screen.context, "Error", "Error Occurred", 0);
                    }
                }
            } else {
                // Null and empty responses both show the no-data message.
                Log.e(RaiseComplaintScreen.TAG, "onSuccess: null response");
                MessageUtils.showMessage(screen.context, "Error", screen.getResources().getString(R.string.no_data), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(screen.context, "Error", screen.getResources().getString(R.string.something_wrong), 0);
        }
    }

    @Override
    public void onError(String message) {
        UiHelper.logErrorTwo("onErrorResponse: ", message, RaiseComplaintScreen.TAG);
        // A null message is only logged.
        if (message != null) {
            MessageUtils.showMessage(screen.context, "Error", message, 0);
        }
    }

}
