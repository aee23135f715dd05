/*
 * Saves the raw service-access reply fetched after login into shared preferences under
 * "user_service_access", writing through the static PreferenceStore.editor. Non-success replies
 * leave any earlier value in place, and errors are only logged.
 */
package app.ui.listeners;

import android.util.Log;

import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.LoginScreen;

public class ServiceAccessCallback implements ResponseListener {

    public final LoginScreen loginScreen;
    public final PreferenceStore sessionManager;

    public ServiceAccessCallback(LoginScreen loginScreen, PreferenceStore sessionManager) {
        this.loginScreen = loginScreen;
        this.sessionManager = sessionManager;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                PreferenceStore.editor.putString("user_service_access", response);
                // commit writes synchronously, so the value is stored before onSuccess returns.
                PreferenceStore.editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, loginScreen.tag);
    }
}
