/*
 * Handles the server reply after a new khata payable entry is submitted, and hides the activity's
 * progress bar on every path. A success reply shows a success dialog with the reply's action text.
 * Failures show an error dialog through AppUtils.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;
import in.co.gurupay.R;

public class KhataPayableResponseHandler implements ResponseListener {
    public final KhataPayableNewEntryActivity activity;

    public KhataPayableResponseHandler(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // The progress bar is hidden before parsing so that it goes away even when the branches
        // below throw.
        activity.pbKhataNewEntry.setVisibility(View.GONE);
        try {
            Log.e("onSuccessResponse: ", response);
            // A reply made only of whitespace counts as empty and gets the no_data dialog.
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    String jsonResponse = ResponseParser.extractActionText2(response);
                    System.out.println("jsonResponse:" + jsonResponse);
                    // This call passes 1 with the "Success" title, while every error dialog in
                    // this class passes 0.
                    KhataPayableNewEntryActivity.showStatusDialog(activity, "Success", jsonResponse, 1);
                } else {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    // When the reply carries no error message, no dialog is shown.
                    if (errorMessage != null) {
                        AppUtils.showStatusDialog(activity, "Error", errorMessage,0);

                    }
                }
            } else {
                Log.e(KhataPayableNewEntryActivity.TAG, "onSuccess: null response");
                AppUtils.showStatusDialog(activity, activity.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showStatusDialog(activity, "Error", activity.getResources().getString(R.string.something_wrong), 0);

        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, KhataPayableNewEntryActivity.TAG);
        // A null error gets no dialog, but the progress bar is still hidden after this.
        if (error != null) {
            AppUtils.showStatusDialog(activity, "Error", error, 0);

        }
        activity.pbKhataNewEntry.setVisibility(View.GONE);

    }
}
