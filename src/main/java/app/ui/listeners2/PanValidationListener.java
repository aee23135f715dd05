/*
 * Applies the server's PAN check reply to RegistrationFragment by setting panValid and marking
 * panLayout with either a done icon or an error.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class PanValidationListener implements ResponseListener {

    private final RegistrationFragment fragment;

    public PanValidationListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // A false flag means the PAN is accepted. Boolean.valueOf is true only for "true"
                // in any case, so "false", other text or null all set panValid and show the done
                // icon.
                String data = ResponseParser.getActionFlag2(response);
                boolean flag = Boolean.valueOf(data);
                if (!flag) {
                    fragment.panValid = true;
                    fragment.panLayout.setEndIconDrawable(fragment.getActivity().getDrawable(R.drawable.ic_done));
                } else {
                    fragment.panValid = false;
                    fragment.panLayout.setError("This PAN Card is not valid");
                }
            } else {
                // An unsuccessful reply leaves panValid as it was and only shows the server's
                // message when one exists.
                String message = ResponseParser.getErrorMessage(response);
                if (message != null)
                    fragment.panLayout.setError(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        // A failed request also leaves panValid unchanged, and a null error shows nothing.
        if (error != null)
            fragment.panLayout.setError(error);
    }
}
