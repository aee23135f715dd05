/*
 * Handles the server reply to the KYC step-three submission. Every outcome first restores the
 * submit button and hides the progress bar. A successful reply either shows a completion dialog or
 * moves on to StepFourFragment, passing along the user and the rejected flag. A failed reply, an
 * error string or any exception raised while handling the reply shows an error dialog instead.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.B2BUser;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class KycResponseCallback implements ResponseListener
{
    /**
     * The step-three screen whose progress bar, submit button and kycRejected flag are read and
     * updated here.
     */
    public final StepThreeFragment fragment;
    /**
     * The user handed to the next step and checked for KYC that has been submitted but not yet
     * approved.
     */
    public final B2BUser b2bUser;

    public KycResponseCallback(StepThreeFragment fragment, B2BUser b2bUser)
    {
        this.fragment = fragment;
        this.b2bUser = b2bUser;
    }

    @Override
    public void onSuccess(String onSuccessResponse)
    {
        try
        {
            Log.e("onSuccessResponse: ", onSuccessResponse);

            // The button is restored before the reply is parsed, so it is usable again whichever
            // branch follows.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.submitButton.setText("Add Personal Details");
            fragment.submitButton.setEnabled(true);

            if(ResponseParser.isSuccessResponse(onSuccessResponse))
            {
                if(fragment.kycRejected)
                {
                    // Only reached on a resubmission after rejection. If KYC is already submitted
                    // and still not approved, the user stays on this step and sees a confirmation
                    // dialog; otherwise the flow moves to step four, as in the normal case.
                    if(b2bUser.kycSubmitted && !b2bUser.kycApproved)
                    {
                        StepThreeFragment.showMessageDialog(fragment,"Congratulations!","You have successfully completed the KYC process from your end.\nWe will verify the details submitted and activate your account in 2-3 working days.");
                    } else
                    {
                        Fragment stepFourFragment = new StepFourFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("B2BUser", b2bUser);
                        args.putBoolean("isKycRejected", fragment.kycRejected);
                        stepFourFragment.setArguments(args);
                        androidx.fragment.app.FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                        String tag = stepFourFragment.getClass().getSimpleName();
                        fragmentTransaction.replace(R.id.container_body, stepFourFragment, tag);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        // Runs the replace at once instead of waiting for the main loop, so the
                        // new fragment is attached by the time this callback returns.
                        supportFragmentManager.executePendingTransactions();
                    }
                } else
                {
                    Fragment stepFourFragment = new StepFourFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("B2BUser", b2bUser);
                    args.putBoolean("isKycRejected", fragment.kycRejected);
                    stepFourFragment.setArguments(args);
                    androidx.fragment.app.FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                    String tag = stepFourFragment.getClass().getSimpleName();
                    fragmentTransaction.replace(R.id.container_body, stepFourFragment, tag);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    supportFragmentManager.executePendingTransactions();
                }
            } else
            {
                String msg = ResponseParser.getErrorMessage(onSuccessResponse);
                // When the parser gives no message, nothing is shown and the user stays on this
                // step with the button enabled.
                if (msg != null)
                {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Error", msg, 0);
                }
            }
        } catch (Exception e)
        {
            // Any exception from parsing or navigation lands here. The button reset is repeated so
            // the button is usable even if the failure came before the first reset.
            e.printStackTrace();
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", e.getMessage(), 0);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.submitButton.setText("Add Personal Details");
            fragment.submitButton.setEnabled(true);
        }
    }

    @Override
    public void onError(String onErrorResponse)
    {
        UiHelper.logErrorTwo("onErrorResponse: ", onErrorResponse, StepThreeFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.submitButton.setText("Add Personal Details");
        fragment.submitButton.setEnabled(true);

        // A null error string still restores the button but shows no dialog.
        if (onErrorResponse != null)
        {
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", onErrorResponse, 0);
        }
    }
}
