/*
 * Turns the raise-complaint reply into one message on the screen. Both callbacks dismiss the
 * progress dialog first, so it never stays open after a reply or an error. The boolean passed to
 * showMessage marks success as true and failure as false.
 */
package app.bbps.complaint;

import android.app.ProgressDialog;

import app.dmt.util.ResponseParser;
import app.response.ResponseListener;
import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

/**
 * Reply of the raise-complaint request: closes the progress dialog and tells the user whether the
 * complaint was registered.
 */
public final class DismissListener implements ResponseListener {
    public final RaiseComplaintScreen screen;
    public final ProgressDialog progressDialog;

    public DismissListener(RaiseComplaintScreen screen, ProgressDialog progressDialog) {
        this.screen = screen;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(String response) {
        progressDialog.dismiss();
        if (ResponseParser.isSuccess(response)) {
            String message = ResponseParser.getActionData(response);
            // A success reply whose action data is null or empty still counts as registered and
            // falls back to the fixed text.
            screen.showMessage(message == null || message.isEmpty() ? "Complaint registered successfully" : message, true);
        } else {
            screen.showMessage(ResponseParser.getErrorMessage(response), false);
        }
    }

    @Override
    public void onError(String error) {
        progressDialog.dismiss();
        screen.showMessage(error, false);
    }
}
