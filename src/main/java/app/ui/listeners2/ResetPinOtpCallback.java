/*
 * Handles the server reply to the reset-PIN OTP check. An accepted reply closes the dialog, toasts
 * the returned text, deletes every row of the UserMaster table, clears the saved-PIN flag and
 * restarts at LoginScreen in a fresh task. Any other outcome leaves stored data alone and reports
 * the failure in a status dialog when there is a message to show.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.db.DatabaseHelper;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LoginScreen;
import in.co.gurupay.R;

public class ResetPinOtpCallback implements ResponseListener {
    public final ResetPinOtpDialogFragment screen;

    public ResetPinOtpCallback(ResetPinOtpDialogFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // The progress bar and button are restored before the try, so they reset even when parsing
        // throws.
        screen.progressBar.setVisibility(View.GONE);
        screen.verifyButton.setText("Verify");

        try {
            Log.e("onSuccessResponse: ", String.valueOf(response));
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    screen.dismiss();
                    String actionData2 = ResponseParser.extractActionData2(response);
                    Toast.makeText(screen.context, actionData2, Toast.LENGTH_LONG).show();
                    DatabaseHelper databaseHelper = new DatabaseHelper(screen.context);
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    // Passing null as the where clause deletes all rows.
                    db.delete("UserMaster", null, null);
                    new PreferenceStore(screen.context).setUserPinSaved(false);
                    Intent intent = new Intent(screen.context, LoginScreen.class);
                    // CLEAR_TASK with NEW_TASK empties the current task before LoginScreen starts,
                    // so Back cannot return to the screens behind this dialog.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    screen.context.startActivity(intent);
                } else {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    // A rejected reply with no error message shows nothing beyond the reset
                    // button.
                    if (errorMessage != null) {
                        AppUtils.showStatusDialog(screen.getActivity(), "Error", errorMessage, 0);
                    }
                }
            } else {
                Log.e("ResetPinOtp", "onSuccess: null response");
                AppUtils.showStatusDialog(screen.getActivity(), screen.context.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception e) {
            // Any throw above ends in the generic something_wrong dialog.
            e.printStackTrace();
            FragmentActivity activity = screen.getActivity();
            UiHelper.showFormattedMessage(screen.context, R.string.something_wrong, activity, "Error", 0);
        }
    }

    @Override
    public void onError(String errorBody) {
        UiHelper.logErrorTwo("onErrorResponse: ", errorBody, "ResetPinOtp");
        // A null error body is only logged.
        if (errorBody != null) {
            AppUtils.showStatusDialog(screen.getActivity(), "Error", errorBody, 0);
        }
        screen.progressBar.setVisibility(View.GONE);
        screen.verifyButton.setText("Verify");
    }
}
