package app.ui.listeners2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;

import java.util.HashMap;

/**
 * "Upload" on the deposit proof screen. Without a cropped photo it only asks for one; otherwise it
 * shows the progress bar and uploads the photo for the deposit request's transaction id with the
 * stored bearer token. The reply goes to UploadProofResponseListener.
 */
public class UploadProofSubmitListener implements View.OnClickListener {

    public final UploadProofFragment fragment;

    public UploadProofSubmitListener(UploadProofFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.photoSelected || fragment.photoFile == null) {
            Toast.makeText(fragment.context, "Please select the proof document", Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.uploadButton.setEnabled(false);
        try {
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String mURL = AppConstants.UPLOAD_FILE_URL + "?transaction_id="
                    + (fragment.product != null && fragment.product.transactionId != null ? fragment.product.transactionId : "");
            Log.e(fragment.TAG, "mURL: " + mURL);
            new ApiClient().upload(mURL, fragment.photoFile, fragment.photoFile.length(), "fileItem", headers, new UploadProofResponseListener(fragment));
        } catch (Exception e) {
            e.printStackTrace();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.uploadButton.setEnabled(true);
        }
    }
}
