package app.ui.listeners2;

import android.util.Log;
import android.widget.Toast;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Answer to the cash-deposit OTP request that CashDepositOtpFragment sends when it opens. On
 * success the user is told the OTP was sent; a refusal or an error is shown in the status dialog.
 */
public class CashDepositOtpResponseListener implements ResponseListener {

    public final CashDepositOtpFragment fragment;

    public CashDepositOtpResponseListener(CashDepositOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        fragment.resending = false;
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                Toast.makeText(fragment.context, "OTP sent to " + fragment.mobileNumber, Toast.LENGTH_SHORT).show();
            } else {
                String error = ResponseParser.getErrorMessage(response);
                if (error != null) {
                    CashDepositOtpFragment.showTransactionStatusDialog(fragment, "Error", error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        fragment.resending = false;
        UiHelper.logErrorTwo("onErrorResponse: ", error, CashDepositOtpFragment.TAG);
        if (error != null) {
            CashDepositOtpFragment.showTransactionStatusDialog(fragment, "Error", error);
        }
    }
}
