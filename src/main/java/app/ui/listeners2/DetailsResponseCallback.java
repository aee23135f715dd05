/*
 * The two ResponseListener callbacks split on the outcome of the request. onSuccess checks
 * ResponseParser's success flag, then the parsed details. onError handles a request that failed
 * outright. Every path except a good parse calls owner.showContent before any dialog.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to VirtualAccountDetailsFragment.loadDetails: the virtual account's bank details are
 * stored on the fragment and shown; any failure ends the loading state and shows the error.
 */
public class DetailsResponseCallback implements ResponseListener {
    public final VirtualAccountDetailsFragment owner;

    public DetailsResponseCallback(VirtualAccountDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // The result is stored on the fragment before the null check, so a failed parse
                // leaves details null instead of an earlier value.
                owner.details = ResponseParser.parseCdmBankDetails(response);
                if (owner.details != null) {
                    VirtualAccountDetailsFragment.showDetails(owner);
                    // Returning here keeps the fallback error dialog below from also appearing
                    // after a good parse.
                    return;
                }
                owner.showContent();
                AppUtils.showStatusDialog(owner.context, "Error", "Unable to fetch account details", 0);
            } else {
                owner.showContent();
                String message = ResponseParser.getErrorMessage(response);
                // A failure reply with no readable message only ends loading and shows no dialog.
                if (message != null) {
                    AppUtils.showStatusDialog(owner.context, "Error", message, 0);
                }
            }
        } catch (Exception e) {
            // An exception while parsing or showing still ends loading, but shows no dialog.
            e.printStackTrace();
            owner.showContent();
        }
    }

    @Override
    public void onError(String error) {
        owner.showContent();
        UiHelper.logErrorTwo("onErrorResponse: ", error, VirtualAccountDetailsFragment.TAG);
        // A null error ends loading without a dialog.
        if (error != null) {
            AppUtils.showStatusDialog(owner.context, "Error", error, 0);
        }
    }
}
