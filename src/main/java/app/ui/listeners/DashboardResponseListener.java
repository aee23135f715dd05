/*
 * Logs each dashboard response body. Network errors go to the dashboard's log tag through
 * UiHelper.
 */
package app.ui.listeners;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.DashboardScreen;

public class DashboardResponseListener implements ResponseListener {

    /**
     * The screen argument is not kept.
     */
    public DashboardResponseListener(DashboardScreen dashboardScreen) {
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // Any exception from parsing is caught and printed, so a malformed body does not
            // propagate to the caller.
            if (!ResponseParser.isSuccessResponse(response)) {
                ResponseParser.getErrorMessage(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, DashboardScreen.TAG);
    }
}
