/*
 * Handles the reply to a StepThreeFragment's check of whether a PAN is already registered, and
 * sets the fragment's isPanValid flag and the PAN field's decoration. If a success reply's flag
 * says the PAN is not registered, the PAN is marked valid and a done icon is shown. Otherwise the
 * PAN is marked invalid and an "already registered" error is shown. Failure replies and network
 * errors only set the field error, and only when a message is present.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

public class ValidatePanResponseHandler implements ResponseListener {

    public final StepThreeFragment fragment;

    public ValidatePanResponseHandler(StepThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            if (ResponseParser.isSuccessResponse(response)) {
                // The flag answers whether the PAN already exists, so false is the accepting case.
                Boolean panExist = Boolean.valueOf(ResponseParser.getActionFlag2(response));

                if (!panExist) {
                    fragment.isPanValid = true;
                    // getDrawable(int) on the activity needs API level 21 or higher, and
                    // getActivity must not be null when the reply arrives.
                    fragment.panLayout.setEndIconDrawable(fragment.getActivity().getDrawable(R.drawable.ic_done));
                } else {
                    fragment.isPanValid = false;
                    fragment.panLayout.setError("This pan card number is already registered with us");
                }
            } else {
                String errMsg = ResponseParser.getErrorMessage(response);
                // A failure response with no message leaves isPanValid and the field error
                // unchanged.
                if (errMsg != null)
                    fragment.panLayout.setError(errMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {
        UiHelper.logErrorTwo("onErrorResponse: ", errorMsg, fragment.logTag);

        // Network errors never change isPanValid, so an earlier result still holds.
        if (errorMsg != null)
            fragment.panLayout.setError(errorMsg);
    }
}
