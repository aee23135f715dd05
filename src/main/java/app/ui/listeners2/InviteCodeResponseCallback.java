/*
 * Handles the server's reply to an invite-code check on the registration screen. Each reply hides
 * the progress bar and restores the "Apply" button label. A true flag marks the code valid, clears
 * the error and shows a done icon, while any other flag marks it invalid with an error text. A
 * failure reply or a transport error shows its message on the input layout.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class InviteCodeResponseCallback implements ResponseListener {
    public final RegistrationFragment2 screen;

    public InviteCodeResponseCallback(RegistrationFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            screen.progressBar.setVisibility(View.GONE);
            screen.applyButton.setText("Apply");
            if (ResponseParser.isSuccessResponse(response)) {
                // Only a flag that Boolean.valueOf reads as true ("true" in any case) counts; null
                // or other text goes to the invalid branch.
                if (Boolean.valueOf(ResponseParser.getActionFlag2(response))) {
                    // inviteCodeValid is only changed on a success reply; failure replies and
                    // onError leave its earlier value in place.
                    screen.inviteCodeValid = true;
                    screen.inputLayout.setError(null);
                    screen.inputLayout.setEndIconDrawable(screen.getActivity().getDrawable(R.drawable.ic_done));
                } else {
                    screen.inviteCodeValid = false;
                    screen.inputLayout.setError("This invite code is invalid");
                }
            } else {
                String mErrorMsg = ResponseParser.getErrorMessage(response);
                if (mErrorMsg != null) {
                    screen.inputLayout.setError(mErrorMsg);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; by then the spinner is usually already hidden, since
            // that is the first step inside the try.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        screen.progressBar.setVisibility(View.GONE);
        // On a transport error the button is made visible, while the success path only resets its
        // text.
        screen.applyButton.setVisibility(View.VISIBLE);
        if (error != null) {
            screen.inputLayout.setError(error);
        }
    }
}
