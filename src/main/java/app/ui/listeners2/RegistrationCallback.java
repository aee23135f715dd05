/*
 * Handles the server reply to a registration request made from the OTP sheet. A success response
 * goes on to authenticate the stored user through VerifyOtpSheet, and a failure response or an
 * error is shown in an error dialog on the sheet's activity.
 */
package app.ui.listeners2;

import app.ui.util.UiHelper;
import android.util.Log;

import app.model.B2BUser;
import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;

public class RegistrationCallback implements ResponseListener {
    public final VerifyOtpSheet fragment;
    public final B2BUser item;

    public RegistrationCallback(VerifyOtpSheet fragment, B2BUser item) {

        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // Parse and dialog exceptions are caught and only printed, so nothing propagates back
            // to the network layer.
            if (ResponseParser.isSuccessResponse(response)) {
                VerifyOtpSheet.authenticateUser(this.fragment, this.item);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Error", errorMessage, 0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        // A null error is only logged and shows no dialog.
        if (error != null) {
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
        }
    }
}
