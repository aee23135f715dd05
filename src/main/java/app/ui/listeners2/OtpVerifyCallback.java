/*
 * Handles the server reply to the OTP check in the password-reset flow run by PasswordResetHelper.
 * A success reply shows the returned message, deletes the stored user rows, clears the saved-PIN
 * flag and opens LoginScreen as a fresh task; other replies show a status dialog. Both callbacks
 * hide the progress bar and put the submit button back to its Verify label.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

public class OtpVerifyCallback implements ResponseListener {
    public final PasswordResetHelper fragment;

    public OtpVerifyCallback(PasswordResetHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Restored before any parsing, so the form is usable again whichever branch follows.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.submitButton.setText("Verify");
        try {
            Log.e("onSuccessResponse: ", response);
            if (response != null && !response.trim().isEmpty()) {

                if (ResponseParser.isSuccessResponse(response)) {
                    fragment.dismissLoading();
                    String msg = ResponseParser.extractActionData2(response);
                    Toast.makeText(fragment.context, msg, Toast.LENGTH_LONG).show();
                    // clear the saved user
                    DatabaseHelper dbHelper = new DatabaseHelper(fragment.context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // A null where clause deletes every row of UserMaster.
                    db.delete("UserMaster", null, null);
                    new PreferenceStore(fragment.context).setUserPinSaved(Boolean.FALSE);
                    //call login screen
                    Intent intent = new Intent(fragment.context, LoginScreen.class);
                    // NEW_TASK combined with CLEAR_TASK removes the existing activities, so the
                    // back button cannot return to the reset screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.context.startActivity(intent);

                } else {
                    String errorMsg = ResponseParser.getErrorMessage(response);
                    // A failed reply without a readable message shows no dialog.
                    if (errorMsg != null) {
                        AppUtils.showStatusDialog(fragment.getActivity(), "Error", errorMsg, 0);
                    }
                }

            } else {
                Log.e("ResetPasswordOtp", "onSuccess: null response");
                AppUtils.showStatusDialog(fragment.getActivity(), fragment.context.getResources().getString(R.string.no_data),
                        "Try Later...", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.showFormattedMessage(fragment.context, R.string.something_wrong, fragment.getActivity(), "Error", 0);
        }

    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "ResetPasswordOtp");
        if (error != null) {
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
        }
        // Runs after the dialog and also when error is null, so the button is restored on every
        // error callback.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.submitButton.setText("Verify");
    }
}
