/*
 * Handles the server reply to an offline deposit request from OfflineRequestFragment. The success
 * path and the error path both first hide the progress bar and restore the Proceed button, so the
 * user can try again. A reply the parser accepts clears the form and selections, shows a success
 * dialog with the returned text and, when a navigator is set, moves to PaymentScreenFragment. Any
 * other reply shows its parsed error message, if there is one.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class DepositResponseCallback implements ResponseListener {
    public final OfflineRequestFragment fragment;

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.proceedButton.setText("Proceed");
            this.fragment.proceedButton.setEnabled(true);
            if (ResponseParser.isSuccessResponse(response)) {
                // On success the selections and every form field are cleared. The fields are
                // static, reached through the class, not the instance; they are null once the
                // form's view is gone.
                this.fragment.selectedBank = null;
                this.fragment.selectedDate = null;
                if (OfflineRequestFragment.amountField != null) {
                    OfflineRequestFragment.bankField.setText("");
                    OfflineRequestFragment.transferModeField.setText("");
                    OfflineRequestFragment.amountField.setText("");
                    OfflineRequestFragment.dateTimeField.setText("");
                    OfflineRequestFragment.remarkField.setText("");
                }
                String message = ResponseParser.parseActionDataText(response);
                AppUtils.showStatusDialog(this.fragment.context, "Deposit Successful", message, 1);
                // The request now waits for its proof: the deposit request list opens it for upload.
                if (this.fragment.navigator != null) {
                    this.fragment.navigator.navigateTo(new PaymentScreenFragment());
                }
                return;
            }
            String error = ResponseParser.getErrorMessage(response);
            // A rejected reply with no parseable message shows nothing beyond the restored button.
            if (error != null) {
                AppUtils.showStatusDialog(this.fragment.context, "Error", error, 0);
            }
        } catch (Exception e) {
            // Parsing failures are only printed. The button was restored before parsing, so the
            // form stays usable.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Transport errors take this path. A null message still restores the button but shows no
        // dialog.
        UiHelper.logErrorTwo("onErrorResponse: ", error, OfflineRequestFragment.TAG);
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.proceedButton.setText("Proceed");
        this.fragment.proceedButton.setEnabled(true);
        if (error != null) {
            AppUtils.showStatusDialog(this.fragment.context, "Error", error, 0);
        }
    }

    public DepositResponseCallback(OfflineRequestFragment fragment) {
        this.fragment = fragment;
    }
}
