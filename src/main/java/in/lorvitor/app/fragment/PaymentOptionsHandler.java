/*
 * Handles the reply to the virtual account lookup for TopUpCategoriesFragment. Both callbacks
 * first hide the fragment's progress bar. On success the fragment's navigator opens the account
 * details screen. If the server refuses, or the request fails, an error dialog shows the message,
 * but only when one exists.
 */
package in.lorvitor.app.fragment;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.listeners2.VirtualAccountDetailsFragment;
import app.ui.util.UiHelper;

/**
 * Handles the virtual account lookup made when the user picks Virtual Account: when the user has
 * one, its details screen opens; otherwise the server's message is shown.
 */
public class PaymentOptionsHandler implements ResponseListener {

    public final TopUpCategoriesFragment fragment;

    public PaymentOptionsHandler(TopUpCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // The progress bar is checked for null before use, both here and in onError.
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
            if (ResponseParser.isSuccessResponse(response)) {
                fragment.navigator.navigateTo(new VirtualAccountDetailsFragment());
            } else {
                String error = ResponseParser.getErrorMessage(response);
                // With no message in the reply, nothing is shown and the user stays on the options
                // screen.
                if (error != null) {
                    AppUtils.showStatusDialog(fragment.context, "Error", error, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, TopUpCategoriesFragment.LOG_TAG);
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        // Only a non-null error text leads to a dialog.
        if (error != null) {
            AppUtils.showStatusDialog(fragment.context, "Error", error, 0);
        }
    }
}
