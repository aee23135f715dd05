/*
 * Handles the registration reply sent from VerifyOtpSheet. An accepted reply yields a token and a
 * random value, which are saved through PreferenceStore, and the sheet's views are reset.
 * RegistrationSuccessFragment then replaces the main container, with the user and the sheet's
 * KYC-rejected flag as its arguments. A rejected reply or a transport error shows an error dialog
 * when a message exists.
 */
package app.ui.listeners2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.model.B2BUser;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class RegistrationResponseCallback implements ResponseListener {

    public final VerifyOtpSheet fragment;
    public final B2BUser b2bUser;

    @Override
    public void onSuccess(String response) {
        try {
            // The response carries the session token, so only its length is logged.
            Log.e("onSuccessResponse: ", "response length: " + response.length());
            if (ResponseParser.isSuccessResponse(response)) {
                String apiToken = ResponseParser.parseToken(response);
                String random = ResponseParser.getRandom(response);
                // Constructed only for its side effect with the sheet's context. The token and the
                // random value are then stored through static setters.
                new PreferenceStore(this.fragment.context);
                PreferenceStore.setUserToken(apiToken);
                PreferenceStore.setUserRandom(random);
                this.fragment.resetViews();

                AppUtils.showKeyboard(this.fragment.getActivity());

                Fragment registrationSuccessFragment = new RegistrationSuccessFragment();
                Bundle args = new Bundle();
                args.putParcelable("B2BUser", this.b2bUser);
                args.putBoolean("isKycRejected", this.fragment.isKycRejected);
                registrationSuccessFragment.setArguments(args);
                FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The replace and the back stack entry both use the REGISTRATION tag, so Back
                // returns to the previous screen and the fragment can be found by that tag.
                transaction.replace(R.id.container_body, registrationSuccessFragment, "REGISTRATION");
                transaction.addToBackStack("REGISTRATION");
                transaction.commit();
                // Runs the committed transaction right away instead of on the main thread's next
                // pass.
                supportFragmentManager.executePendingTransactions();
                return;
            }
            String errorMessage = ResponseParser.getErrorMessage(response);
            if (errorMessage != null) {
                AppUtils.showStatusDialog(this.fragment.getActivity(), "Error", errorMessage, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Unlike the success path, no views are reset on error.
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        if (error != null) {
            AppUtils.showStatusDialog(this.fragment.getActivity(), "Error", error, 0);
        }
    }

    public RegistrationResponseCallback(VerifyOtpSheet sheet, B2BUser b2bUser) {
        this.fragment = sheet;
        this.b2bUser = b2bUser;
    }
}
