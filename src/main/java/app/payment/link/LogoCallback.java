package app.payment.link;

import android.util.Log;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import in.co.gurupay.R;

/**
 * Handles the static QR response. On success it fills qrImage and reveals the download button.
 */
public class LogoCallback implements ResponseCallback {
    public final UniqueQrFragment fragment;

    public LogoCallback(UniqueQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.dmt.util.ResponseCallback
    public void onSuccess(String str) {
        try {
            Log.e("onSuccessResponse: ", str);
            fragment.progressBar.setVisibility(8);
            if (ResponseParser.isSuccess(str)) {
                // The button becomes visible as soon as success is parsed, which can be before
                // Glide has finished drawing the image.
                fragment.downloadButton.setVisibility(0);
                Glide.with(fragment.context).load(ResponseParser.getActionData(str)).placeholder(R.drawable.ic_blank_circle).transition(DrawableTransitionOptions.withCrossFade()).into(fragment.qrImage);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(str);
                // If a failure carries no message, nothing is shown; the spinner is already
                // hidden.
                if (errorMessage != null) {
                    MessageUtils.showMessage(fragment.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.dmt.util.ResponseCallback
    public void onError(String str) {
        UiHelper.logErrorTwo("onErrorResponse: ", str, UniqueQrFragment.TAG);
        fragment.progressBar.setVisibility(8);
        // On error the download button is hidden, so no sticker can be saved without a QR.
        fragment.downloadButton.setVisibility(8);
        if (str != null) {
            MessageUtils.showMessage(fragment.context, "Error", str, 0);
        }
    }
}
