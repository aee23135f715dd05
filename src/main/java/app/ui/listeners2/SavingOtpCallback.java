/*
 * Handles the reply to the saving account OTP request. A success reply opens
 * SavingAccountWebviewActivity with the extracted action string as the "responseUrl" extra and
 * finishes the host activity. A failure reply shows its message in a status dialog, and a blank
 * reply shows a no-data dialog. Any exception falls back to the generic error message.
 */
package app.ui.listeners2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import in.lorvitor.app.activity.SavingAccountWebviewActivity;
import in.co.gurupay.R;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class SavingOtpCallback implements ResponseListener {

    public final SavingAccountOtpSheet host;
    public final ProgressDialog progress;

    public SavingOtpCallback(SavingAccountOtpSheet savingAccountOtpSheet, ProgressDialog progDialog) {
        this.host = savingAccountOtpSheet;
        this.progress = progDialog;
    }

    @Override
    public void onSuccess(String response) {
        // Dismissed before any parsing, so the dialog closes on every success callback.
        progress.dismiss();

        try {
            Log.e("onSuccessResponse: ", response);

            if (response != null && !response.trim().isEmpty()) {

                if (ResponseParser.isSuccessResponse(response)) {
                    String actionUrl = ResponseParser.extractActionString(response);

                    System.out.println("jsonResponse:" + actionUrl);

                    Intent intent = new Intent(host.getActivity(), SavingAccountWebviewActivity.class);
                    intent.putExtra("responseUrl", actionUrl);
                    host.startActivity(intent);
                    host.getActivity().finish();
                } else {
                    String extractErrorField = ResponseParser.getErrorMessage(response);
                    // A failure reply with no extractable message shows nothing.
                    if (extractErrorField != null) {
                        AppUtils.showStatusDialog(host.getActivity(), "Error", extractErrorField, 0);
                    }
                }

            } else {
                Log.e("SavingAccountOTP", "onSuccess: null response");
                AppUtils.showStatusDialog(host.getActivity(), host.context.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FragmentActivity activity = host.getActivity();
            UiHelper.showFormattedMessage(host.context, R.string.something_wrong, activity, "Error", 0);
        }
    }

    @Override
    public void onError(String error) {
        // A null error message gets no dialog, and the progress dialog is dismissed after any
        // dialog is shown.
        UiHelper.logErrorTwo("onErrorResponse: ", error, "SavingAccountOTP");
        if (error != null) {
            AppUtils.showStatusDialog(host.getActivity(), "Error", error, 0);
        }
        progress.dismiss();
    }
}
