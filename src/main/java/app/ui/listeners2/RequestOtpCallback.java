package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to an OTP request of the sign-up sheet (mobile or email, as isMobile says). The progress
 * bar of that channel is hidden; a refusal or a failed request is shown in a dialog.
 */
public class RequestOtpCallback implements ResponseListener {

    public final VerifyOtpSheet sheet;
    public final boolean isMobile;

    public RequestOtpCallback(VerifyOtpSheet sheet, boolean isMobile) {
        this.sheet = sheet;
        this.isMobile = isMobile;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            (isMobile ? sheet.mobileProgress : sheet.emailProgress).setVisibility(View.GONE);
            if (!ResponseParser.isSuccessResponse(response)) {
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(sheet.getActivity(), "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        (isMobile ? sheet.mobileProgress : sheet.emailProgress).setVisibility(View.GONE);
        if (error != null) {
            AppUtils.showStatusDialog(sheet.getActivity(), "Error", error, 0);
        }
    }
}
