/*
 * Turns the server's reply to a wallet payment request into a dialog over WalletRequestFragment,
 * hiding its progress bar on every path before anything else.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to a payment request (WalletRequestFragment). The progress bar is hidden; an accepted
 * request shows the server's message and empties the form, a refusal or failure shows the error.
 */
public class PaymentRequestResponseListener implements ResponseListener {

    public final WalletRequestFragment fragment;

    public PaymentRequestResponseListener(WalletRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Hidden before parsing, so an exception thrown further down still leaves the bar hidden.
        fragment.progressBar.setVisibility(View.GONE);
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                AppUtils.showStatusDialog(fragment.getActivity(), "Success", ResponseParser.parseActionDataText(response), 1);
                // Only an accepted request empties the form; a refused one keeps the entered
                // values for another try.
                fragment.clearForm();
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A refusal with no parseable message shows no dialog at all.
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, WalletRequestFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        // A null error likewise ends with only the progress bar hidden.
        if (error != null) {
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
        }
    }
}
