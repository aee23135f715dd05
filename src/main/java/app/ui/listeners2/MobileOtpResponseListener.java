/*
 * Both callbacks put the sheet's progress bar and verify button back to their idle state,
 * onSuccess before reading the reply and onError after its dialog. A success runs in order:
 * dismiss, toast, delete the stored user rows, reset the saved PIN flag, open the login screen as
 * a fresh task. A server failure shows its message, a blank reply a no-data dialog, and any
 * exception a generic error.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.db.DatabaseHelper;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LoginScreen;
import in.co.gurupay.R;

/**
 * Reply to the mobile number change sent by MobileOtpBottomSheet.requestOtp. On success the sheet
 * closes and, as after an email change, the stored user and saved PIN are cleared and the login
 * screen opens, so the user signs in with the new number.
 */
public class MobileOtpResponseListener implements ResponseListener {
    public final MobileOtpBottomSheet sheet;

    public MobileOtpResponseListener(MobileOtpBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSuccess(String result) {
        // Reset first, so the button is usable again whatever the reply holds.
        sheet.progressBar.setVisibility(View.GONE);
        sheet.verifyButton.setText("Verify");
        try {
            Log.e("onSuccessResponse: ", result);
            // A reply that is null or only whitespace goes to the no-data dialog below.
            if (result != null && !result.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(result)) {
                    sheet.dismiss();
                    Toast.makeText(sheet.context, "Mobile Number Changed Successfully", Toast.LENGTH_LONG).show();
                    // A null where clause deletes every row of UserMaster; a new DatabaseHelper is
                    // made for this one call.
                    new DatabaseHelper(sheet.context).getWritableDatabase().delete("UserMaster", null, null);
                    new PreferenceStore(sheet.context).setUserPinSaved(false);
                    Intent intent = new Intent(sheet.context, LoginScreen.class);
                    // CLEAR_TASK with NEW_TASK removes the activities of the current task, so back
                    // cannot return to the signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    sheet.context.startActivity(intent);
                } else {
                    String sMsg = ResponseParser.getErrorMessage(result);
                    if (sMsg != null) {
                        // No dialog when the reply carries no error message.
                        AppUtils.showStatusDialog(sheet.getActivity(), "Error", sMsg, 0);
                    }
                }
            } else {
                Log.e("MobileNoProfile", "onSuccess: null response");
                AppUtils.showStatusDialog(sheet.getActivity(), sheet.context.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also covers failures in the database delete or in starting the login screen, after
            // the sheet was already dismissed.
            UiHelper.showFormattedMessage(sheet.context, R.string.something_wrong, sheet.getActivity(), "Error", 0);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "MobileNoProfile");
        // A null error is only logged.
        if (error != null) {
            AppUtils.showStatusDialog(sheet.getActivity(), "Error", error, 0);
        }
        sheet.progressBar.setVisibility(View.GONE);
        sheet.verifyButton.setText("Verify");
    }
}
