/*
 * Handles the server reply listing KYC documents for RegistrationSuccessFragment. It hides the
 * progress bar, parses the documents and refills the fragment's list, keeping only documents whose
 * status is enabled or pending when filterActive is set. It then installs a new DocumentAdapter on
 * the recycler view.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.adapter.DocumentAdapter;
import app.model.KycDocument;
import app.response.ResponseListener;
import app.response.ResponseParser;

public class KycDocResponseListener implements ResponseListener {
    public final RegistrationSuccessFragment owner;

    public KycDocResponseListener(RegistrationSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccess_kyc_doc: ", response);
            boolean success = ResponseParser.isSuccessResponse(response);
            // The progress bar is hidden before the success check, so it also disappears for a
            // failed reply, which leaves the existing list and adapter unchanged.
            owner.progressBar.setVisibility(View.GONE);
            if (success) {
                ArrayList<KycDocument> documentsList = ResponseParser.getKycDocuments(response);
                owner.documentList.clear();
                if (owner.filterActive) {
                    for (int i = 0; i < documentsList.size(); i++) {
                        // Example: statuses "Enabled", "PENDING" and "rejected" keep the first
                        // two, since the match ignores case.
                        if (documentsList.get(i).status.equalsIgnoreCase("enabled")
                                || documentsList.get(i).status.equalsIgnoreCase("pending")) {
                            owner.documentList.add(documentsList.get(i));
                        }
                    }
                } else {
                    owner.documentList.addAll(documentsList);
                }
                Log.e("REGISTRATION", "onSuccess List Size :" + owner.documentList.size());
                // A fresh adapter is created on each reply instead of notifying the old one.
                owner.documentAdapter = new DocumentAdapter(owner.context, owner.documentList);
                owner.documentRecycler.setAdapter(owner.documentAdapter);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        owner.progressBar.setVisibility(View.GONE);
        Log.e("REGISTRATION", "onErrorResponse: " + error);
    }
}
