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

/**
 * Callback for the PAN card apply request. Both outcomes restore the progress bar and the apply
 * button first, so the form is usable again even when the parsing below throws.
 */
public class PanCardResponseHandler implements ResponseListener {

    public final PanCardFragment activity;

    public PanCardResponseHandler(PanCardFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            activity.progressBar.setVisibility(View.GONE);
            activity.applyButton.setText("Apply Pan Card");
            activity.applyButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                String actionData = ResponseParser.getActionData(response);

                // A success response with blank or missing action data opens nothing, and the user
                // only sees the button enabled again.
                if (actionData != null && !actionData.trim().isEmpty()) {
                    String UrlString = actionData;
                    // The action data becomes the browser's "WebUrl" extra, and the title is
                    // always "e-PAN Card".
                    Intent intent = new Intent(activity.hostActivity, WebBrowserScreen.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("WebUrl", UrlString);
                    bundle.putString("Title", "e-PAN Card");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                String errMsg = ResponseParser.getErrorMessage(response);
                if (errMsg != null)
                    AppUtils.showStatusDialog(activity.hostActivity, "Error", errMsg, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {
        UiHelper.logErrorTwo("onErrorResponse: ", errorMsg, activity.logTag);

        activity.progressBar.setVisibility(View.GONE);
        activity.applyButton.setText("Apply Pan Card");
        activity.applyButton.setEnabled(true);
        // A null message only resets the form and shows no dialog.
        if (errorMsg != null)
            AppUtils.showStatusDialog(activity.hostActivity, "Error", errorMsg, 0);
    }
}
