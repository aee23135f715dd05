/*
 * Receives the reply to an email-change request. On success it logs the response and, if
 * ResponseParser reports failure, reads the error message through getErrorMessage. On error it
 * logs the message under EmailChangeScreen.TAG. The constructor keeps nothing from the screen.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class EmailChangeResponseListener implements ResponseListener
{

    public EmailChangeResponseListener(EmailChangeScreen emailChangeScreen) {
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (!ResponseParser.isSuccessResponse(response)) {
                ResponseParser.getErrorMessage(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, EmailChangeScreen.TAG);
    }
}
