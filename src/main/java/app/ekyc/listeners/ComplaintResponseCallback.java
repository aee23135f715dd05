package app.ekyc.listeners;

import android.app.ProgressDialog;
import android.util.Log;

import app.dmt.util.ResponseCallback;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

/**
 * Handles the complaint submission response. The progress dialog is dismissed first on both the
 * success and error paths.
 */
public class ComplaintResponseCallback implements ResponseCallback {

    private final RaiseComplaintScreen screen;
    private final ProgressDialog dialog;

    public ComplaintResponseCallback(RaiseComplaintScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String response) {
        dialog.dismiss();
        try {
            // An empty or blank response shows nothing to the user, though the dialog is already
            // gone.
            if (response!=null && !response.trim().isEmpty()) {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccess(response)) {
                    String json = ResponseParser.getActionDataJson(response);
                    screen.showResult(json, true);
                } else {
                    String errMsg = ResponseParser.getErrorMessage(response);
                    // A failed response with no error message is also silent.
                    if (errMsg != null) {
                        Log.e(RaiseComplaintScreen.TAG, "onSuccess: " + errMsg);
                        screen.showResult(errMsg, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing falls back to the generic error text.
            e.printStackTrace();
            screen.showResult(screen.getResources().getString(R.string.something_wrong), false);
        }
    }

    @Override
    public void onError(String message) {
        UiHelper.logErrorTwo("onErrorResponse: ", message, RaiseComplaintScreen.TAG);
        dialog.dismiss();
        // A null error message is only logged.
        if (message != null) {
            screen.showResult(message, false);
        }
    }

}
