/*
 * Handles the reply to a RegistrationSuccessFragment's KYC submission, and both callbacks hide the
 * fragment's progress bar. A success reply builds a dialog from the transaction-status layout with
 * a "Congratulations!" title and a verification notice. That dialog cannot be cancelled, so its
 * "Okay" button is the way out. A failure reply or a network error is shown in an error dialog.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.co.gurupay.R;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class KycRegistrationResponseHandler implements ResponseListener {

    public final RegistrationSuccessFragment owner;

    public KycRegistrationResponseHandler(RegistrationSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        Log.e("onSuccessResponse: ", response);

        boolean success = ResponseParser.isSuccessResponse(response);
        owner.progressBar.setVisibility(View.GONE);

        if (success) {
            ResponseParser.getActionString(response);

            Log.e("REGISTRATION", "onSuccess: null");

            // The layout is inflated without a parent; builder.setView then places it inside the
            // dialog.
            View dialogView = LayoutInflater.from(owner.context).inflate(R.layout.transaction_status_dialog, null);

            TextView tvTitle = dialogView.findViewById(R.id.tvDialogTitle);
            TextView tvBody = dialogView.findViewById(R.id.tvDialogDesc);
            Button btnHome = dialogView.findViewById(R.id.btnHome);

            btnHome.setText("Okay");

            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            builder.setView(dialogView);
            // With cancel disabled, the dialog is left through the button's
            // CloseDialogClickListener2.
            builder.setCancelable(false);

            AlertDialog alertDialog = builder.create();

            // The title view belongs to the inflated dialog view, so the body text and button
            // listener can still be set after the helper has shown the dialog.
            UiHelper.showDialogAndSetText(0, alertDialog.getWindow(), alertDialog, tvTitle, "Congratulations!");
            tvBody.setText("You have successfully completed the KYC process from your end.\nWe will verify the details submitted and activate your account in 2-3 working days.");

            btnHome.setOnClickListener(new CloseDialogClickListener2(owner, alertDialog));
        } else {
            String errMsg = ResponseParser.getErrorMessage(response);
            // A failure reply with no message shows nothing, although the progress bar is already
            // hidden.
            if (errMsg != null)
                AppUtils.showStatusDialog(owner.getActivity(), "Error", errMsg, 0);
        }
    }

    @Override
    public void onError(String error) {
        owner.progressBar.setVisibility(View.GONE);

        // Unlike the success path, this path hides the progress bar before it logs.
        Log.e("REGISTRATION", "onErrorResponse: " + error);

        AppUtils.showStatusDialog(owner.getActivity(), "Error", error.toString(), 0);
    }
}
