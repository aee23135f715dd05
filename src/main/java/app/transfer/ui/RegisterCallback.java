/*
 * Handles the response to the beneficiary registration request. Progress indicators are hidden
 * first, then a successful response is routed by its status: NOTREGISTERED shows the message and
 * closes the activity, REGISTERED opens channel selection on a cleared back stack, and OTPPENDING
 * opens beneficiary verification when a pending request is present. Failure responses and
 * transport errors show an error dialog.
 */
package app.transfer.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

public class RegisterCallback implements ApiCallback {
    public final TransferMoreFragment fragment;


    public RegisterCallback(TransferMoreFragment transferFragment) {
        fragment=transferFragment;

    }

    @Override
    public void onSuccess(String result) {
        try {

            Log.e(fragment.tag, "onSuccess: " + result);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.progressText.setVisibility(View.GONE);

            if (result != null) {
                if (ResponseParser.isSuccess(result)) {
                    String status = ResponseParser.getStatus(result);
                    String msg = ResponseParser.getMessage(result);
                 boolean   hasPending = ResponseParser.hasPending(result);

                    if (status != null) {
                        // compareToIgnoreCase returning 0 is a case-insensitive equality test, so
                        // "Registered" also matches REGISTERED; any other status, or a null one,
                        // changes nothing.
                        if (status.compareToIgnoreCase("NOTREGISTERED") == 0) {
                            DialogUtils.showMessage(fragment.activity, status, msg, 0);
                            fragment. getActivity().finish();

                        } else if (status.compareToIgnoreCase("REGISTERED") == 0) {

                            Toast.makeText(fragment.activity, msg, Toast.LENGTH_LONG).show();

                            fragment.pendingRequest = ResponseParser.getPendingRequest(result);

                            Fragment channelSelectFragment = new ChannelSelectFragment();
                            Bundle bundle = new Bundle();
                            // The next screen receives the fragment's next channel and the
                            // sender's mobile under the keys "Channel" and "MobileNo".
                            bundle.putParcelable("Channel", fragment.nextChannel);
                            bundle.putString("MobileNo", fragment.sender.mobile);
                            channelSelectFragment.setArguments(bundle);

                            fragment.navigator.clearBackStack();
                            fragment. navigator.openFragment(channelSelectFragment);
                        } else if (status.compareToIgnoreCase("OTPPENDING") == 0) {

                            fragment.pendingRequest = ResponseParser.getPendingRequest(result);
                            // Verification needs both a parsed pending request and the hasPending
                            // flag; if either is missing the screen stays as it is with progress
                            // hidden.
                            if (fragment.pendingRequest != null) {
                                if (hasPending) {
                                    TransferMoreFragment.showBeneficiaryVerification(fragment, fragment.pendingRequest);
                                }
                            }
                        }

                    }
                } else {
                    String error = ResponseParser.getErrorMessage(result);
                    if (error != null) {
                        DialogUtils.showMessage(fragment. activity, "Error", error, 0);

                    }
                }
            }

        } catch (Exception e) {
            // Parsing or UI failures are only logged; the progress indicators were already hidden
            // above.
            e.printStackTrace();

        }
    }

    @Override
    public void onError(String error) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment. progressText.setVisibility(View.GONE);
        // A null error leaves the activity open; any other error shows the message and then
        // finishes the activity.
        if (error != null) {
            DialogUtils.showMessage(fragment.activity, "Error", error, 0);
            fragment. getActivity().finish();
        }
    }
}
