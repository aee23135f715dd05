/*
 * Takes the reply listing the sender's beneficiaries and stores the one matching the fragment's
 * beneficiaryId in fragment.beneficiary. Only after that does it call
 * TransferMoreFragment.checkSenderRegistered, so SenderRegistrationCallback finds the beneficiary
 * already set. Failure replies and transport errors hide the fragment's progress bar and text and
 * show the server's message in a dialog, and nothing further is called.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.transfer.model.Beneficiary;
import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

/**
 * Handles the sender's beneficiaries on the current channel. The beneficiary being moved (the
 * fragment's beneficiaryId) is kept, then the sender's registration on the next channel is
 * checked.
 */
public class SenderCheckCallback implements ApiCallback {
    public final TransferMoreFragment fragment;

    public SenderCheckCallback(TransferMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        // Any exception from parsing or from the UI calls is printed and swallowed.
        try {
            Log.e(fragment.tag, "onSuccess: " + result);
            if (result != null) {
                if (ResponseParser.isSuccess(result)) {
                    ArrayList<Beneficiary> beneficiaries = ResponseParser.parseBeneficiaries(result);
                    for (int i = 0; i < beneficiaries.size(); i++) {
                        Beneficiary item = beneficiaries.get(i);
                        // A null beneficiaryId matches the first item; otherwise the first item
                        // whose id equals it wins. For example, ids [B1, B2, B3] with
                        // beneficiaryId B2 stop the loop at index 1.
                        if (fragment.beneficiaryId == null || fragment.beneficiaryId.equals(item.beneficiaryId)) {
                            fragment.beneficiary = item;
                            break;
                        }
                    }
                    // The registration check needs fragment.beneficiary, so the chain stops here
                    // with a dialog when nothing has been set.
                    if (fragment.beneficiary == null) {
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.progressText.setVisibility(View.GONE);
                        DialogUtils.showMessage(fragment.activity, "Error", "Beneficiary not found", 0);
                        return;
                    }
                    TransferMoreFragment.checkSenderRegistered(fragment);
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.progressText.setVisibility(View.GONE);
                    String error = ResponseParser.getErrorMessage(result);
                    if (error != null) {
                        DialogUtils.showMessage(fragment.activity, "Error", error, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressText.setVisibility(View.GONE);
        if (error != null) {
            DialogUtils.showMessage(fragment.activity, "Error", error, 0);
        }
    }
}
