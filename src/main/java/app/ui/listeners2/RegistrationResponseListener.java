/*
 * Handles the server reply to a registration request. On either reply it hides the progress view
 * and resets the Next button so the user can try again. A reply that ResponseParser accepts moves
 * to RegistrationSuccessFragment carrying the registered user. Other replies and transport errors
 * show a status dialog when a message is present.
 */
package app.ui.listeners2;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.B2BUser;
import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;

import in.co.gurupay.R;

public class RegistrationResponseListener implements ResponseListener {
    
    /**
     * Holds the registration form whose progress view and Next button are reset on every reply.
     */
    private final RegistrationFragment registrationFragment;
    /**
     * Passed under the "B2BUser" key to the success screen.
     */
    private final B2BUser user;
    
    public RegistrationResponseListener(RegistrationFragment registrationFragment, B2BUser user) {
        this.registrationFragment = registrationFragment;
        this.user = user;
    }
    
    /**
     * Resets the form first, so the button is usable again even if parsing or navigation later
     * throws.
     */
    @Override
    public void onSuccess(String mResponse) {
        try {
            Log.e("onSuccessResponse: ", mResponse);
            registrationFragment.progressView.setVisibility(View.GONE);
            registrationFragment.nextButton.setText("Next");
            registrationFragment.nextButton.setEnabled(true);
            // ResponseParser decides success from the body alone, since this callback gets no
            // status code.
            if (ResponseParser.isSuccessResponse(mResponse)) {
                Fragment fragment = new RegistrationSuccessFragment();
                Bundle args = new Bundle();
                args.putParcelable("B2BUser", user);
                fragment.setArguments(args);
                // Replaces container_body and adds the step to the back stack, so back returns to
                // the form.
                FragmentManager fragmentManager = registrationFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body,
                        fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // Applies the transaction at once instead of waiting for the next main-loop pass.
                fragmentManager.executePendingTransactions();
            } else {
                // No dialog is shown when the parser finds no message.
                String errorMsg = ResponseParser.getErrorMessage(mResponse);
                if (errorMsg != null) {
                    AppUtils.showStatusDialog(registrationFragment.getActivity(), "Error", errorMsg, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Transport failure: resets the form the same way and shows the error text if any.
     */
    @Override
    public void onError(String error) {
        Log.e("REGISTRATION", "onErrorResponse: " + error);
        registrationFragment.progressView.setVisibility(View.GONE);
        registrationFragment.nextButton.setText("Next");
        registrationFragment.nextButton.setEnabled(true);
        if (error != null) {
            AppUtils.showStatusDialog(registrationFragment.getActivity(), "Error", error, 0);
        }
    }
}
