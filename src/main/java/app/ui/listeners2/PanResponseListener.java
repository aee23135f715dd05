/*
 * Decides from the check reply whether the PAN may be saved. A success with a false flag chains
 * into fetchPanDetails with the trimmed PAN, while a true flag stops with an error on the field.
 * Refusals, failed requests and exceptions show as short toasts.
 */
package app.ui.listeners2;

import android.util.Log;
import android.widget.Toast;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the business PAN check started by PanSubmitClickListener. A PAN that is not registered
 * yet goes on to BusinessDetailFragment.fetchPanDetails, which stores it; a registered one gets an
 * error on the field.
 */
public class PanResponseListener implements ResponseListener {

    public final BusinessDetailFragment fragment;
    public final String pan;

    public PanResponseListener(BusinessDetailFragment fragment, String pan) {
        this.fragment = fragment;
        this.pan = pan;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // The flag is parsed from text: anything other than "true" in any letter case,
                // null included, counts as not registered.
                boolean registered = Boolean.parseBoolean(ResponseParser.getActionFlag2(response));
                if (!registered) {
                    // The PAN is trimmed here, so spaces typed around it in the field are not sent
                    // with the update.
                    BusinessDetailFragment.fetchPanDetails(fragment, pan.trim());
                } else {
                    fragment.businessPan.setError("This pan is already registered");
                }
            } else {
                String error = ResponseParser.getErrorMessage(response);
                if (error != null) {
                    Toast.makeText(fragment.context, "Error: " + error, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's own message is shown, which reads "Error: null" when it has none.
            Toast.makeText(fragment.context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, BusinessDetailFragment.TAG);
        if (error != null) {
            Toast.makeText(fragment.context, "Error: " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
