/*
 * Handles the server's reply to an email-change request. A success reply whose flag is not true
 * saves the current email and opens the verification dialog with both the current and the new
 * address as arguments. A true flag means the address is already taken and only shows a toast. A
 * failure reply toasts the server's message, and transport errors are logged and toasted.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class EmailChangeResponseCallback implements ResponseListener {
    public final EmailChangeScreen screen;

    public EmailChangeResponseCallback(EmailChangeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // Boolean.valueOf gives true only for "true" in any letter case, so a null or any
                // other flag value leads to the verification step.
                if (!Boolean.valueOf(ResponseParser.getActionFlag2(response))) {
                    EmailChangeScreen.saveEmail(screen, screen.emailId);
                    // The new address is read from the static field at this moment, so it is
                    // whatever the field holds when the reply arrives.
                    String newEmail = EmailChangeScreen.newEmailField.getText().toString();
                    Bundle args = new Bundle();
                    args.putString("EmailId", screen.emailId);
                    args.putString("NewEmailId", newEmail);
                    screen.verifyDialog.setArguments(args);
                    // Non-cancelable, so back presses and taps outside the dialog do not close it;
                    // only the dialog's own controls can.
                    screen.verifyDialog.setCancelable(false);
                    DialogFragment verifyEmailDialog = screen.verifyDialog;
                    FragmentManager fragmentManager = screen.getFragmentManager();
                    // The dialog is shown under EmailChangeScreen.tag as its fragment tag.
                    verifyEmailDialog.show(fragmentManager, EmailChangeScreen.tag);
                } else {
                    Toast.makeText(screen.context, "This Email Id is already registered", Toast.LENGTH_SHORT).show();
                }
            } else {
                String mErrorMsg = ResponseParser.getErrorMessage(response);
                // When the reply carries no error message, nothing is shown to the user.
                if (mErrorMsg != null) {
                    Toast.makeText(screen.context, "Error: " + mErrorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" instead of
            // throwing inside the catch block.
            Toast.makeText(screen.context, UiHelper.appendToNewBuilder("Error: ").append(String.valueOf(e.getMessage())).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, EmailChangeScreen.tag);
        // A null error is only logged, with no toast.
        if (error != null) {
            Toast.makeText(screen.context, "Error: " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
