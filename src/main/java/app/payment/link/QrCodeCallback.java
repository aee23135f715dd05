/*
 * Handles the reply to a QR generation request from UniqueQrFragment. Both callbacks hide
 * linkProgressBar, set generateButton's label back to "Create QR" and re-enable it. A successful
 * reply loads its action data into qrImage and shows a success toast. A failed reply or network
 * error shows an error dialog when a message is present.
 */
package app.payment.link;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import in.co.gurupay.R;

public class QrCodeCallback implements ResponseCallback {
    public final UniqueQrFragment fragment;

    public QrCodeCallback(UniqueQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.dmt.util.ResponseCallback
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // The UI is reset before parsing, so the button comes back on success and on failure
            // responses alike.
            fragment.linkProgressBar.setVisibility(View.GONE);
            fragment.generateButton.setText("Create QR");
            fragment.generateButton.setEnabled(true);
            if (ResponseParser.isSuccess(response)) {
                // The action data is the image source for Glide, with the blank circle shown until
                // it loads. The toast appears at once, before the image arrives.
                Glide.with(fragment.context).load(ResponseParser.getActionData(response)).placeholder(R.drawable.ic_blank_circle).transition(DrawableTransitionOptions.withCrossFade()).into(fragment.qrImage);
                Toast.makeText(fragment.context, "QR Code generated successfully", Toast.LENGTH_LONG).show();
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A null message skips the dialog, so the restored button is the only feedback.
                if (errorMessage != null) {
                    MessageUtils.showMessage(fragment.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            // An exception from parsing or loading is printed. By then the button has already been
            // re-enabled, because the reset runs first.
            e.printStackTrace();
        }
    }

    @Override // app.dmt.util.ResponseCallback
    public void onError(String error) {
        // onError repeats onSuccess's reset because either callback ends the request.
        UiHelper.logErrorTwo("onErrorResponse: ", error, UniqueQrFragment.TAG);
        fragment.linkProgressBar.setVisibility(View.GONE);
        fragment.generateButton.setText("Create QR");
        fragment.generateButton.setEnabled(true);
        if (error != null) {
            MessageUtils.showMessage(fragment.context, "Error", error, 0);
        }
    }
}
