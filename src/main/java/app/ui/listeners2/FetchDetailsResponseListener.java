/*
 * Handles the reply to the request for the user's saved delivery details. A successful reply
 * carries JSON object text in its action field, and its address and pincode are copied into static
 * fields of ServiceDetailsFragment. A failed reply shows a status dialog only if an error message
 * can be read from it. A network error is only logged under the fragment's tag.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import org.json.JSONObject;

/**
 * Reply to ServiceDetailsFragment.fetchDetails: the delivery address and pin code saved for the
 * user, which the address dialog is prefilled with and every order sends. Keys missing from the
 * reply keep the values already held.
 */
public class FetchDetailsResponseListener implements ResponseListener {
    public final ServiceDetailsFragment fragment;

    public FetchDetailsResponseListener(ServiceDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Logs the whole reply at error level, before it is checked.
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                String data = ResponseParser.extractActionText(response);
                // Only text that starts with a brace is parsed; anything else is ignored without a
                // message.
                if (data != null && data.trim().startsWith("{")) {
                    JSONObject details = new JSONObject(data);
                    // The isNull check matters because Android's getString would turn a JSON null
                    // into the text "null".
                    if (details.has("address") && !details.isNull("address")) {
                        ServiceDetailsFragment.savedAddress = details.getString("address");
                    }
                    if (details.has("pincode") && !details.isNull("pincode")) {
                        ServiceDetailsFragment.savedPincode = details.getString("pincode");
                    }
                }
            } else {
                String message = ResponseParser.getErrorMessage(response);
                // With no readable message, nothing is shown at all.
                if (message != null) {
                    ServiceDetailsFragment.showStatusDialog(fragment, fragment.context, "Error", message, 0);
                }
            }
        } catch (Exception e) {
            // Parse failures are only printed, and the saved values stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // The user sees nothing for a network error.
        UiHelper.logErrorTwo("onErrorResponse: ", error, fragment.tag);
    }
}
