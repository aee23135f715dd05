package app.ui.listeners2;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;

/**
 * Replaces the dashboard fragment's serviceItems with the parsed channel list, which the AEPS tile
 * needs before it can open channel eKYC. Nothing here refreshes any view.
 */
public class AdvertisementResponseCallback implements ResponseListener {

    public final DashboardFragment fragment;

    public AdvertisementResponseCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // A null response, a failed response and a transport error all leave serviceItems as
        // they were.
        if (response != null) {
            try {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    fragment.serviceItems.clear();
                    fragment.serviceItems = ResponseParser.parseChannels(response.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
        Log.e(fragment.logTag, "onErrorResponse: " + error);
    }
}
