/*
 * Handles the server reply to a GST number update from BusinessDetailFragment. A success reply
 * shows the returned message, disables submit, shows progress, hides the content layout and writes
 * the GST number to the local UserMaster table. An error reply or an empty body shows an error
 * dialog instead. A failed request shows its error text when there is one.
 */
package app.ui.listeners2;

import android.content.ContentValues;
import android.util.Log;
import android.view.View;

import app.db.LocalStore;
import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class GstUpdateListener implements ResponseListener {
    private final BusinessDetailFragment fragment;
    private final String gstNumber;

    public GstUpdateListener(BusinessDetailFragment fragment, String gstNumber) {
        this.fragment = fragment;
        this.gstNumber = gstNumber;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // A null or blank body is reported as no data and is never passed to the parser.
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    String message = ResponseParser.getData(response);
                    AppUtils.showStatusDialog(fragment.getActivity(), "Success", message, 1);
                    fragment.submitButton.setEnabled(false);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.contentLayout.setVisibility(View.GONE);
                    // Store the GST number in the local user record
                    LocalStore localStore = fragment.localStore;
                    // The update below has a null where clause, so it sets business_gst_no on
                    // every UserMaster row. The database is opened writable into localStore.db and
                    // closed straight after.
                    ContentValues values = new ContentValues();
                    values.put("business_gst_no", gstNumber);
                    (localStore.db = localStore.helper.getWritableDatabase()).update("UserMaster", values, null, null);
                    localStore.db.close();

                } else {
                    String message = ResponseParser.getErrorMessage(response);
                    // When the parser finds no error message, no dialog is shown.
                    if (message != null)
                        AppUtils.showStatusDialog(fragment.getActivity(), "Error", message, 0);
                }
            } else {
                Log.e(BusinessDetailFragment.TAG, "onSuccess: null response");
                AppUtils.showStatusDialog(fragment.getActivity(),  fragment.context.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception e) {
            // Any exception from parsing, the dialog or the database write ends in the generic
            // something-wrong message.
            e.printStackTrace();
            UiHelper.showFormattedMessage(fragment.context, R.string.something_wrong, fragment.getActivity(), "Error", 0);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, BusinessDetailFragment.TAG);
        if (error != null)
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
    }
}
