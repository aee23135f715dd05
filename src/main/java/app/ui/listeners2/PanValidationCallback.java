/*
 * Handles the PAN check reply for RegistrationFragment. A success reply whose flag is not true
 * marks the PAN valid and shows a done icon, while a true flag marks it invalid with an error. A
 * failure status or a transport error puts its message on the PAN layout.
 */
package app.ui.listeners2;

import android.util.Log;

import in.co.gurupay.R;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class PanValidationCallback implements ResponseListener {

    public final RegistrationFragment fragment;

    public PanValidationCallback(RegistrationFragment registrationFragment) {
        this.fragment = registrationFragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // Boolean.valueOf is true only for "true" in any case, so a null or any other flag
                // counts as not a duplicate.
                boolean isDuplicate = Boolean.valueOf(ResponseParser.getActionFlag2(response));
                if (!isDuplicate) {
                    fragment.isPanValid = true;
                    fragment.panLayout.setEndIconDrawable(fragment.getActivity().getDrawable(R.drawable.ic_done));
                } else {
                    fragment.isPanValid = false;
                    fragment.panLayout.setError("This PAN Card is not valid");
                }
            } else {
                // This path and onError leave isPanValid at its previous value.
                String message = ResponseParser.getErrorMessage(response);
                if (message != null) {
                    fragment.panLayout.setError(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        if (error != null)
            fragment.panLayout.setError(error);
    }

}
