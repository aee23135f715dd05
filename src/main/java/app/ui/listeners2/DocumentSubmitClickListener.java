/*
 * Submits the documents in the static UploadsFragment.uploadedDocuments after checking their
 * isUpload and isCancel flags. The flags set the fragment's frontCount and sideCount, and the
 * request goes out only when sideCount is 0 and frontCount is 1. Otherwise, or when the list is
 * empty, a status dialog explains the refusal. A progress dialog stays open while the request runs
 * and is handed to UploadResponseCallback together with the fragment.
 */
package app.ui.listeners2;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import app.api2.RequestPayloads;
import app.model.UploadDocument;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.AppConstants;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentSubmitClickListener implements View.OnClickListener
{
    private final UploadsFragment fragment;

    public DocumentSubmitClickListener(UploadsFragment uploadsFragment) {
        this.fragment = uploadsFragment;
    }

    @Override
    public void onClick(View v) {
        // An empty list goes straight to the generic error dialog.
        if (UploadsFragment.uploadedDocuments.size() > 0) {
            // This loop only ever sets frontCount to 1, so a value set by an earlier click stays
            // in place.
            for (int i = 0; i < UploadsFragment.uploadedDocuments.size(); i++) {
                // frontCount becomes 1 if any document has isUpload "true".
                if (UploadsFragment.uploadedDocuments.get(i).isUpload.equalsIgnoreCase("true")) {
                    fragment.frontCount = 1;
                }
            }

            // If any document has isCancel "true", sideCount becomes 1. It drops back to 0
            // when any document has isCancel "false".
            for (int i = 0; i < UploadsFragment.uploadedDocuments.size(); i++) {
                // For example, flags "true" and "true" leave sideCount at 1 and the submission is
                // refused, while "true" and "false" reset it to 0. When no document has isCancel
                // "true", sideCount keeps its earlier value.
                if (UploadsFragment.uploadedDocuments.get(i).isCancel.equalsIgnoreCase("true")) {
                    fragment.sideCount = 1;

                    for (int j = 0; j < UploadsFragment.uploadedDocuments.size(); j++) {
                        if (UploadsFragment.uploadedDocuments.get(j).isCancel.equalsIgnoreCase("false")) {
                            fragment.sideCount = 0;
                        }
                    }
                }
            }
            // Both counters must match: sideCount 0 and frontCount 1. Each failing case shows the
            // same "select at least one document" dialog.
            if (fragment.sideCount == 0) {
                if (fragment.frontCount == 1) {
                    ArrayList<UploadDocument> mList = UploadsFragment.uploadedDocuments;
                    // The dialog is shown before the request starts. This method dismisses it only
                    // on no network or an exception; otherwise it passes to the callback.
                    final ProgressDialog progressDialog = new ProgressDialog(fragment.context, 0);
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();

                    try {
                        new PreferenceStore(fragment.context);
                        HashMap<String, String> mHeaderData = new HashMap<>();
                        mHeaderData.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                        HashMap<String, String> mFormData = new HashMap<>();
                        String mRequestBody = RequestPayloads.buildDocumentsRequest(mList);
                        Log.e(UploadsFragment.TAG, "mRequestBody: " + mRequestBody);

                        if (RequestPayloads.isNetworkAvailable(fragment.context)) {
                            String mURL = AppConstants.UPLOAD_DOCUMENTS_URL;
                            ApiClient.sendRequest(fragment.context, mURL, 1, mRequestBody, mFormData, mHeaderData, new UploadResponseCallback(fragment, progressDialog));
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showStatusDialog(fragment.context, "No Internet Connection", fragment.getResources().getString(R.string.no_internet), 0);
                        }
                    } catch (Exception e) {
                        // Any exception while building or sending dismisses the progress dialog
                        // and shows the something_wrong string.
                        progressDialog.dismiss();
                        e.printStackTrace();
                        AppUtils.showStatusDialog(fragment.context, "Error", fragment.getResources().getString(R.string.something_wrong), 0);
                    }
                } else {
                    AppUtils.showStatusDialog(fragment.context, "Error", "Kindly select at least one document", 0);
                }
            } else {
                AppUtils.showStatusDialog(fragment.context, "Error", "Kindly select at least one document", 0);
            }
        } else {
            AppUtils.showStatusDialog(fragment.context, "Error", "Something went wrong...Try later", 0);
        }
    }
}
