package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the OTP request VerifyMobileOtpFragment sends when it opens. A sent OTP leaves the
 * sheet waiting for the code; a refusal or a failed request is shown in a dialog.
 */
public class OtpResponseListener implements ResponseListener {
    public final VerifyMobileOtpFragment fragment;

    public OtpResponseListener(VerifyMobileOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            fragment.progressBar.setVisibility(View.GONE);
            if (!ResponseParser.isSuccessResponse(response)) {
                String message = ResponseParser.getErrorMessage(response);
                if (message != null) {
                    AppUtils.showStatusDialog(fragment.context, "Error", message, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, VerifyMobileOtpFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        if (error != null) {
            AppUtils.showStatusDialog(fragment.context, "Error", error, 0);
        }
    }
}
