/*
 * Stores a successful MATM access reply fetched on the splash screen through session.saveCacheData
 * under service id 31, the id that MatmDataCallback also writes at login. Unsuccessful replies are
 * ignored.
 */
package app.ui.listeners;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.SplashScreen;

public class MatmSplashCallback implements ResponseListener {

    public final SplashScreen splashScreen;

    public MatmSplashCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("MATMAccess onSuccess: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // Save to Data Base
                splashScreen.session.saveCacheData(31, response);
            }
        } catch (Exception e) {
            // Exceptions from parsing or saving are caught and printed, so none reaches the
            // caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, splashScreen.tag);
    }
}
