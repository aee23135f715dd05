/*
 * Handles the reply to the limit top-up request sent by TopUpSubmitClickListener. Each path first
 * undoes the busy state that listener set: it re-enables the button, sets its label back to
 * "Proceed" and hides the progress bar. A successful reply shows the service data in a long
 * Snackbar. A failed reply or a transport error shakes the button and shows the error text.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LimitTopUpDetailsScreen;

public class TopUpResponseListener implements ResponseListener {
    public final LimitTopUpDetailsScreen screen;

    public TopUpResponseListener(LimitTopUpDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e(screen.TAG, "success: " + response);
            screen.proceedButton.setEnabled(true);
            screen.proceedButton.setText("Proceed");
            screen.progressBar.setVisibility(View.GONE);

            // The busy state is undone before parsing, so a parse exception still leaves the
            // button usable.
            if (ResponseParser.isSuccessResponse(response)) {
                String successMessage = ResponseParser.extractServiceData(response);
                // A null message from either parser means no Snackbar is shown at all.
                if (successMessage != null) {
                    Snackbar.make(screen.mainLayout, successMessage, Snackbar.LENGTH_LONG)
                            .setAction("OK", new BackPressClickListener(this))
                            .show();
                }
            } else {
                LimitTopUpDetailsScreen.shakeProceedButton(screen);
                String error = ResponseParser.getErrorMessage(response);
                if (error != null) {
                    Snackbar.make(screen.mainLayout, error, Snackbar.LENGTH_LONG)
                            .setAction("OK", EmptyClickListener2.INSTANCE)
                            .show();
                }
            }
        } catch (Exception e) {
            screen.proceedButton.setEnabled(true);
            screen.proceedButton.setText("Proceed");
            screen.progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        screen.proceedButton.setEnabled(true);
        screen.proceedButton.setText("Proceed");
        screen.progressBar.setVisibility(View.GONE);
        UiHelper.logErrorTwo("onErrorResponse: ", error, screen.TAG);
        LimitTopUpDetailsScreen.shakeProceedButton(screen);
        // The shake and the logging happen even when the error is null; only the Snackbar needs
        // the text.
        if (error != null) {
            Snackbar.make(screen.mainLayout, error, Snackbar.LENGTH_LONG)
                    .setAction("OK", EmptyClickListener.INSTANCE)
                    .show();
        }
    }
}
