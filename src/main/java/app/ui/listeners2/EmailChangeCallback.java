/*
 * Handles the server reply to an email change request on the email fragment. Every reply first
 * resets the progress bar and the Verify button. A success response clears the form, updates the
 * static EmailChangeScreen views, deletes all UserMaster rows, marks the user PIN as not saved,
 * and starts LoginScreen in a new, cleared task. Failure replies and transport errors are shown in
 * an Error dialog, and an empty reply shows a no-data dialog.
 */
package app.ui.listeners2;

import android.content.Intent;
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

public class EmailChangeCallback implements ResponseListener {
    public final EmailFragment fragment;

    @Override
    public void onSuccess(final String result) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.verifyButton.setText("Verify");
        try {
            Log.e("onSuccessResponse: ", result);
            // A null, empty or whitespace-only body is treated as no data instead of being parsed.
            if (result != null && !result.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(result)) {
                    fragment.clearFields();
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.verifyButton.setText("Verify");
                    EmailChangeScreen.submitButton.setEnabled(false);
                    EmailChangeScreen.successView.setVisibility(View.VISIBLE);
                    EmailChangeScreen.pendingView.setVisibility(View.GONE);
                    Toast.makeText(fragment.context, "Email Changed Successfully", Toast.LENGTH_LONG).show();
                    // A null where clause deletes every row, so the local user record is gone
                    // before the login screen opens.
                    new DatabaseHelper(fragment.context).getWritableDatabase().delete("UserMaster", null, null);
                    new PreferenceStore(fragment.context).setUserPinSaved(false);
                    Intent intent = new Intent(fragment.context, LoginScreen.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing activities, so Back
                    // cannot return to this screen. NEW_TASK also allows starting from a context
                    // that is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.context.startActivity(intent);
                } else {
                    String sMsg = ResponseParser.getErrorMessage(result);
                    // A failed response without a readable message shows no dialog.
                    if (sMsg != null) {
                        AppUtils.showStatusDialog(fragment.getActivity(), "Error", sMsg, 0);
                    }
                }
            } else {
                Log.e("EmailIdProfile", "onSuccess: null response");
                AppUtils.showStatusDialog(fragment.getActivity(), fragment.context.getResources().getString(R.string.no_data), "Try Later...", 0);
            }
        } catch (Exception e) {
            // Any exception from parsing or from the UI steps shows the something_wrong message.
            // The progress bar and button were already reset at the top.
            e.printStackTrace();
            FragmentActivity activity = fragment.getActivity();
            UiHelper.showFormattedMessage(fragment.context, R.string.something_wrong, activity, "Error", 0);
        }

    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "EmailIdProfile");
        String message = error;
        // A null error shows no dialog, but the progress bar and button are still reset below.
        if (message != null) {
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", message, 0);
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.verifyButton.setText("Verify");
    }

    public EmailChangeCallback(EmailFragment emailFragment) {
        this.fragment = emailFragment;
    }
}
