/*
 * Handles the server's answer to the saving-account consent request made from the slider. On a
 * success code it opens the dashboard and closes the slider. On any other answer it shows the
 * server's error in a failed-status dialog.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.SavingAccountDashboard;
import in.lorvitor.app.activity.SavingAccountSliderActivity;

/**
 * Outcome of accepting the saving account terms: once the server records the consent the saving
 * account dashboard opens in place of the slider; otherwise the server's message is shown.
 */
public class ConsentResponseListener implements ResponseListener {

    public final SavingAccountSliderActivity activity;

    public ConsentResponseListener(SavingAccountSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Logs the whole response at error level.
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                activity.startActivity(new Intent(activity, SavingAccountDashboard.class));
                // Finishing the slider keeps Back from returning to the consent screen.
                activity.finish();
            } else {
                String error = ResponseParser.getErrorMessage(response);
                // When the reply carries no error text nothing is shown.
                if (error != null) {
                    AppUtils.showStatusDialog(activity, "Error", error, 0);
                }
            }
        } catch (Exception e) {
            // Parsing or launch failures are printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "SavingAccountSliderActivity");
        // A null error is logged only, with no dialog.
        if (error != null) {
            AppUtils.showStatusDialog(activity, "Error", error, 0);
        }
    }
}
