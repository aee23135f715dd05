/*
 * Handles the reply to the business PAN update and keeps the PAN it was made with, so the field
 * shows exactly that value once the server accepts it. Every outcome except a null error ends in a
 * status dialog on the host activity, and only a success changes the form.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

/**
 * Reply to the business PAN update (BusinessDetailFragment.fetchPanDetails). On success the server's
 * message is shown and the PAN field is locked again with Edit in place of Save.
 */
public class PanFetchListener implements ResponseListener {

    public final BusinessDetailFragment fragment;
    /**
     * The PAN as sent; it is written back into the field on success instead of reading what the
     * field holds by then.
     */
    public final String pan;

    public PanFetchListener(BusinessDetailFragment fragment, String pan) {
        this.fragment = fragment;
        this.pan = pan;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // A null or blank body is treated as "no data" and is not passed to ResponseParser.
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Success", ResponseParser.getData(response), 1);
                    fragment.businessPan.setText(pan);
                    // Disabling the field and swapping Save for Edit return the PAN row to its
                    // read-only state.
                    fragment.businessPan.setEnabled(false);
                    fragment.savePanButton.setVisibility(View.GONE);
                    fragment.editPanButton.setVisibility(View.VISIBLE);
                } else {
                    String message = ResponseParser.getErrorMessage(response);
                    if (message != null) {
                        AppUtils.showStatusDialog(fragment.getActivity(), "Error", message, 0);
                    }
                }
            } else {
                AppUtils.showStatusDialog(fragment.getActivity(), fragment.context.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception e) {
            // Any exception while parsing or updating the views falls back to the generic
            // "something wrong" message, so the user still gets feedback.
            e.printStackTrace();
            UiHelper.showFormattedMessage(fragment.context, R.string.something_wrong, fragment.getActivity(), "Error", 0);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, BusinessDetailFragment.TAG);
        // A null error is only logged; no dialog is shown.
        if (error != null) {
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
        }
    }
}
