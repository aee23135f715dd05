/*
 * Routes the top-up fetch reply. A reply the parser accepts yields its action text for the
 * fragment, while a rejected reply or a transport error raises an error dialog if there is a
 * message to show. The progress bar is hidden before parsing, so a parse exception still leaves
 * the form usable.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Handles the fetch response. The button is re-enabled on both outcomes, and the result text goes
 * to TopUpFragment.applyResult.
 */
public class FetchResponseCallback implements ResponseListener {
    public final TopUpFragment fragment;

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.proceedButton.setText("Proceed");
            this.fragment.proceedButton.setEnabled(true);
            if (ResponseParser.isSuccessResponse(response)) {
                final String remark = ResponseParser.parseActionDataText(response);
                TopUpFragment.applyResult(this.fragment, remark);
                return;
            }
            final String errorMessage = ResponseParser.getErrorMessage(response);
            // A rejected reply with no parseable message is dropped silently once the button is
            // restored.
            if (errorMessage != null) {
                final TopUpFragment fragment = this.fragment;
                AppUtils.showStatusDialog(fragment.context, "Error", errorMessage, 0);
            }
        } catch (Exception e) {
            // Exceptions from parsing or from applyResult are printed and otherwise swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(final String error) {
        // Logged under TopUpFragment.TAG, so these entries are grouped with the fragment's own log
        // output.
        UiHelper.logErrorTwo("onErrorResponse: ", error, TopUpFragment.TAG);
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.proceedButton.setText("Proceed");
        this.fragment.proceedButton.setEnabled(true);
        if (error != null) {
            final TopUpFragment fragment = this.fragment;
            AppUtils.showStatusDialog(fragment.context, "Error", error, 0);
        }
    }

    public FetchResponseCallback(final TopUpFragment fragment) {
        this.fragment = fragment;
    }
}
