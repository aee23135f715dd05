/*
 * Handles the reply to a PanCardFragment's e-PAN application request. Both callbacks hide the
 * progress bar and re-enable the apply button with its label. A success reply with non-blank
 * action data opens WebBrowserScreen on that data as the URL, titled "e-PAN Card". A failure reply
 * or a network error is shown in an error dialog when a message is present.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.WebBrowserScreen;

public class PanCardResponseHandler implements ResponseListener {

    public final PanCardFragment fragment;

    public PanCardResponseHandler(PanCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            // The button is restored before the reply is parsed, so the user can apply again even
            // if parsing throws.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.applyButton.setText("Apply Pan Card");
            fragment.applyButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                String actionData = ResponseParser.getActionData(response);

                // A success reply whose action data is null or only whitespace opens nothing and
                // shows no message.
                if (actionData != null && !actionData.trim().isEmpty()) {
                    Intent intent = new Intent(fragment.hostActivity, WebBrowserScreen.class);
                    Bundle bundle = new Bundle();
                    // The keys "WebUrl" and "Title" must match the names that WebBrowserScreen
                    // reads from its extras.
                    bundle.putString("WebUrl", actionData);
                    bundle.putString("Title", "e-PAN Card");
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                }
            } else {
                String errMsg = ResponseParser.getErrorMessage(response);
                if (errMsg != null)
                    AppUtils.showStatusDialog(fragment.hostActivity, "Error", errMsg, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Error handling mirrors onSuccess: the button is restored first, and the dialog appears
        // only for a non-null message.
        UiHelper.logErrorTwo("onErrorResponse: ", errorMsg, fragment.logTag);

        fragment.progressBar.setVisibility(View.GONE);
        fragment.applyButton.setText("Apply Pan Card");
        fragment.applyButton.setEnabled(true);
        if (errorMsg != null)
            AppUtils.showStatusDialog(fragment.hostActivity, "Error", errorMsg, 0);
    }
}
