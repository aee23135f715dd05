/*
 * Response listener that shows a dialog only when a reply arrives but reports failure, using the
 * message parsed from it. A successful reply shows nothing, and a transport error is only logged
 * under the host's tag.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class ErrorDisplayCallback implements ResponseListener {

    public final ErrorDisplayHost owner;

    public ErrorDisplayCallback(ErrorDisplayHost errorDisplay) {
        this.owner = errorDisplay;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (!ResponseParser.isSuccessResponse(response)) {
                String message = ResponseParser.getErrorMessage(response);
                // A failure reply without a parsable message shows no dialog.
                if (message != null) {
                    AppUtils.showStatusDialog(owner.context, "Error", message, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        UiHelper.logErrorTwo("onErrorResponse: ", response, owner.tag);
    }

}
