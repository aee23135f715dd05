/*
 * Handles the reply to a savings account OTP request from SavingAccountOtpSheet. Every reply stops
 * the progress bar, restores the Verify label and hides the resend layout. A failure reply that
 * carries a message also shows an error dialog. Transport errors are logged and only the progress
 * bar and label are restored.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class SavingAccountOtpCallback implements ResponseListener {
    public final SavingAccountOtpSheet holder;

    public SavingAccountOtpCallback(SavingAccountOtpSheet holder){
        this.holder=holder;
    }

    @Override
    public void onSuccess(String response){
        try{
            Log.e("onSuccessResponse: ",response);
            holder.progressBar.setVisibility(View.GONE);
            holder.verifyButton.setText("Verify");
            // INVISIBLE keeps the layout's space, so the views around it do not shift.
            holder.resendOtpLayout.setVisibility(View.INVISIBLE);
            // A success reply needs no further action here.
            if(!ResponseParser.isSuccess(response)){
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(holder.getActivity(), "Error", errorMessage, 0);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(String error){
       // Unlike onSuccess, this path leaves the resend layout as it was and shows no dialog.
       UiHelper.logWithPrefix("onErrorResponse: ",error,"SavingAccountOTP");
        holder.progressBar.setVisibility(View.GONE);
        holder.verifyButton.setText("Verify");
    }
}
