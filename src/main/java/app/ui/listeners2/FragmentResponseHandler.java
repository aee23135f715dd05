/*
 * Handles the server reply for ContactDetailsFragment. A non-blank success reply shows a "Done"
 * dialog with the parsed action text and then reloads the store status. An error reply shows its
 * parsed message. A blank reply, an exception, or onError each end in an "Error" dialog.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class FragmentResponseHandler implements ResponseListener {
    public final ContactDetailsFragment fragment;

    public FragmentResponseHandler(ContactDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // A null or whitespace-only reply skips parsing and shows the something_wrong string.
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    final String msg = ResponseParser.parseActionString(response);
                    // This call passes 1 as its last argument, while every error dialog here
                    // passes 0.
                    AppUtils.showStatusDialog(fragment.getActivity(), "Done", msg, 1);
                    // Store status is reloaded only after a success reply.
                    fragment.loadStoreStatus();
                } else {
                    final String msg = ResponseParser.getErrorMessage(response);
                    // If getErrorMessage returns null, no dialog is shown at all.
                    if (msg != null) {
                        AppUtils.showStatusDialog(fragment.getActivity(), "Error", msg, 0);
                    }
                }
            } else {
                Log.e(ContactDetailsFragment.TAG, "onSuccess: null response");
                AppUtils.showStatusDialog(fragment.getActivity(), "Error", fragment.getActivity().getResources().getString(R.string.something_wrong), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from parsing, ends in the same something_wrong dialog
            // as a blank reply.
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", fragment.getActivity().getResources().getString(R.string.something_wrong), 0);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, ContactDetailsFragment.TAG);
        // Network errors show their text in an Error dialog and do not reload anything.
        AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
    }
}
