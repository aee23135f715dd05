/*
 * Handles the server response to a GST number check for business registration. On a success
 * response it reads a flag: false means the number is free, so BusinessDetailFragment.updateGst
 * proceeds with it; true puts an "already registered" error on the GST field. Error responses,
 * parsing exceptions and request errors are reported as toasts.
 */
package app.ui.listeners2;

import android.util.Log;
import android.widget.Toast;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class GstCheckCallback implements ResponseListener {

    public final BusinessDetailFragment registration;
    public final String gstNumber;

    public GstCheckCallback(BusinessDetailFragment registration, String gstNumber) {
        this.registration = registration;
        this.gstNumber = gstNumber;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // Boolean.parseBoolean returns true only for "true" in any case, so a missing or
                // null flag counts as not registered and the update proceeds.
                boolean result = Boolean.parseBoolean(ResponseParser.getActionFlag2(response));

                if (!result) {
                    BusinessDetailFragment.updateGst(registration, gstNumber);
                } else {
                    registration.gstNo.setError("This gst is already registered");
                }
            } else {
                String error = ResponseParser.getErrorMessage(response);
                if (error != null) {
                    Toast.makeText(registration.context, "Error: " + error, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception while parsing is shown as a toast with the exception's message.
            e.printStackTrace();
            Toast.makeText(registration.context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        // Logged under BusinessDetailFragment.TAG.
        UiHelper.logErrorTwo("onErrorResponse: ", error, BusinessDetailFragment.TAG);
        // A null error is only logged, with no toast.
        if (error != null) {
            Toast.makeText(registration.context, "Error: " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
