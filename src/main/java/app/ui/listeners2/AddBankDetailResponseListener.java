package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Answer to the add-bank request of AddBankFragment. On success the status dialog is shown and
 * the form closes; otherwise the server's message (or the error) is shown in a snackbar and the
 * form stays open for another try.
 */
public class AddBankDetailResponseListener implements ResponseListener {

    public final AddBankFragment fragment;

    public AddBankDetailResponseListener(AddBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.submitButton.setEnabled(true);
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                AppUtils.showStatusDialog(fragment.context, "Success", "Bank account added successfully", 1);
                fragment.dismiss();
            } else {
                String error = ResponseParser.getErrorMessage(response);
                fragment.showSnackbar(error != null ? error : "Something went wrong");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, AddBankFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.submitButton.setEnabled(true);
        if (error != null) {
            fragment.showSnackbar(error);
        }
    }
}
