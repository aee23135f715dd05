/*
 * Receives the dashboard list response and, on success, replaces the dashboard's feed items with
 * the channels parsed from it.
 */
package app.ui.listeners;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;

import in.lorvitor.app.activity.DashboardScreen;

public class DashboardListResponseListener implements ResponseListener {

    public final DashboardScreen dashboard;

    public DashboardListResponseListener(final DashboardScreen dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onSuccess(String response) {
        // A null response does nothing.
        if (response != null) {
            try {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    // The old list is emptied before the field is repointed, so if parsing throws,
                    // feedItems is left holding the emptied list.
                    this.dashboard.feedItems.clear();
                    // Trimmed so surrounding whitespace doesn't reach the parser.
                    this.dashboard.feedItems = ResponseParser.parseChannels(response.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
    }
}
