/*
 * One instance is built per upload, holding a type code and label. onSuccess and onError are its
 * two entry points, and both report problems as toasts on parent.context.
 */
package app.ui.listeners2;

import android.util.Log;
import android.widget.Toast;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Forwards the id from a successful response to BusinessDetailFragment.submitDocument, with a document
 * name chosen by responseType. Errors become short toasts.
 */
public class DocumentUploadResponseListener implements ResponseListener {
    public final BusinessDetailFragment parent;
    /**
     * Passed unchanged as the last argument of submitDocument.
     */
    public final String label;
    /**
     * The values 1, 2 and 3 select "logo", "gstn" and "pan". Any other value makes a successful
     * response do nothing.
     */
    public final int responseType;

    public DocumentUploadResponseListener(BusinessDetailFragment parent, int responseType, String label) {
        this.parent = parent;
        this.responseType = responseType;
        this.label = label;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // The id and type are turned into strings. For example, id 42 with type 2 gives
                // submitDocument(parent, "gstn", "42", "2", label).
                int articleId = ResponseParser.getActionInteger(response);

                // The three checks are separate ifs, but the values exclude each other, so at most
                // one submitDocument call runs.
                if (responseType == 1) {
                    BusinessDetailFragment.submitDocument(parent, "logo", String.valueOf(articleId), String.valueOf(responseType), label);
                }
                if (responseType == 2) {
                    BusinessDetailFragment.submitDocument(parent, "gstn", String.valueOf(articleId), String.valueOf(responseType), label);
                }
                if (responseType == 3) {
                    BusinessDetailFragment.submitDocument(parent, "pan", String.valueOf(articleId), String.valueOf(responseType), label);
                }

            } else {

                String message = ResponseParser.getErrorMessage(response);
                // A failure response without a message shows no toast.
                if (message != null) {
                    Toast.makeText(parent.context, "Error Occurred " + message, Toast.LENGTH_SHORT).show();

                }

            }
        } catch (Exception e) {
            // Exceptions from parsing or from submitDocument end here and are shown with their
            // message.
            Toast.makeText(parent.context, "Error Occurred " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, BusinessDetailFragment.TAG);
        Toast.makeText(parent.context, "Error Occurred" + errorMessage, Toast.LENGTH_SHORT).show();
    }


}
