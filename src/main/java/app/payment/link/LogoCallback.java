/*
 * Handles the static QR reply for UniqueQrFragment. Both the success and error callbacks hide the
 * progress bar first. A successful reply reveals the download button and loads the action data
 * into qrImage, with a blank-circle placeholder until it arrives. A failed reply or network error
 * shows an error dialog when a message exists, and the network-error path also hides the download
 * button. Exceptions during success handling are printed and swallowed.
 */
package app.payment.link;

import android.util.Log;
import android.view.View;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import in.co.gurupay.R;

public class LogoCallback implements ResponseCallback {
    public final UniqueQrFragment fragment;

    public LogoCallback(UniqueQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.dmt.util.ResponseCallback
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            fragment.progressBar.setVisibility(View.GONE);
            if (ResponseParser.isSuccess(response)) {
                // The download button becomes visible before Glide finishes loading, since the
                // load is asynchronous.
                fragment.downloadButton.setVisibility(View.VISIBLE);
                Glide.with(fragment.context).load(ResponseParser.getActionData(response)).placeholder(R.drawable.ic_blank_circle).transition(DrawableTransitionOptions.withCrossFade()).into(fragment.qrImage);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A failed reply without an error message shows nothing beyond the hidden progress
                // bar.
                if (errorMessage != null) {
                    MessageUtils.showMessage(fragment.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.dmt.util.ResponseCallback
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, UniqueQrFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.downloadButton.setVisibility(View.GONE);
        // A null error skips the dialog, leaving the button hidden and the bar gone.
        if (error != null) {
            MessageUtils.showMessage(fragment.context, "Error", error, 0);
        }
    }
}
