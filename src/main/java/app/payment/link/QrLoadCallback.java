/*
 * Handles the reply to the static QR request made by QrStickerFragment. On a success reply it
 * stores the image URL in qrUrl, shows the download button and loads the image with Glide. On a
 * failed reply or a network error it hides the progress bar and shows an alert when a message is
 * available.
 */
package app.payment.link;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

public class QrLoadCallback implements ResponseCallback {

    public final QrStickerFragment owner;

    public QrLoadCallback(QrStickerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            owner.progressBar.setVisibility(View.GONE);
            if (ResponseParser.isSuccess(response)) {
                owner.downloadButton.setVisibility(View.VISIBLE);
                // Setting qrUrl is what enables DownloadQrClickListener, which does nothing while
                // qrUrl is null.
                owner.qrUrl = ResponseParser.getActionData(response);
                // The placeholder is shown while Glide fetches the image, which then cross-fades
                // in.
                Glide.with(owner.context)
                        .load(owner.qrUrl)
                        .placeholder(R.drawable.ic_blank_circle)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(owner.qrImage);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A failed reply without a parsable message shows nothing beyond hiding the
                // progress bar.
                if (errorMessage != null)
                    MessageUtils.showAlert(owner.context, "Error", errorMessage, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, QrStickerFragment.TAG);
        owner.progressBar.setVisibility(View.GONE);
        // The button is hidden on network errors, so no download can be attempted without a QR
        // URL.
        owner.downloadButton.setVisibility(View.GONE);
        if (error != null)
            MessageUtils.showAlert(owner.context, "Error", error, 0);
    }
}
