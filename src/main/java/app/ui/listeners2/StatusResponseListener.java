/*
 * Turns the reply to StatusFragment's status request into text on screen. Every path, whether
 * success, failure or a parse exception, ends in showContent, which replaces the shimmer with the
 * content view and sets the status text.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the status request of StatusFragment: the shimmer stops and the content shows the
 * server's status text, or its error message.
 */
public class StatusResponseListener implements ResponseListener {

    public final StatusFragment fragment;

    public StatusResponseListener(StatusFragment fragment) {
        this.fragment = fragment;
    }

    public final void showContent(String text) {
        fragment.shimmerLayout.stopShimmer();
        fragment.shimmerLayout.setVisibility(View.GONE);
        fragment.contentView.setVisibility(View.VISIBLE);
        fragment.statusText.setText(text);
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // A success reply shows the parsed action data text. Any other reply shows the
            // server's error message, or empty text when there is none.
            if (ResponseParser.isSuccessResponse(response)) {
                showContent(ResponseParser.parseActionDataText(response));
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                showContent(errorMessage != null ? errorMessage : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing throws, the app's generic something_wrong string is shown, so the shimmer
            // still stops.
            showContent(fragment.getResources().getString(in.co.gurupay.R.string.something_wrong));
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, StatusFragment.TAG);
        // A null error is shown as empty text.
        showContent(error != null ? error : "");
    }
}
