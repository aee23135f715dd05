package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppConstants;
import app.model.CertificateInfo;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Certificate tab of the downloads screen. It asks the server for the user's certificate, then
 * lets the user download it into the app's Documents/Certificate folder and open it with another
 * app. The success and error icons show how the last download went.
 */
public class DocumentViewerFragment extends BaseFragment {

    public static final String TAG = DocumentViewerFragment.class.getSimpleName();

    public Context context;
    /** Address of the certificate; null until the server has answered. */
    public String fileUrl;
    public String folderName = "Certificate";
    public String subDirectory = "Certificate";
    public AppCompatImageView errorView, successView;
    public TextView fileNameText;
    public MaterialButton downloadButton, openButton;

    public DocumentViewerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_viewer, container, false);
        fileNameText = view.findViewById(R.id.tvDocumentName);
        errorView = view.findViewById(R.id.imgDocumentError);
        successView = view.findViewById(R.id.imgDocumentSuccess);
        downloadButton = view.findViewById(R.id.btnDocumentDownload);
        openButton = view.findViewById(R.id.btnDocumentOpen);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        downloadButton.setOnClickListener(new DocumentOpenListener(this));
        openButton.setOnClickListener(new DocumentOpenClickListener(this));
        loadCertificate();
        return view;
    }

    /**
     * Extension of a file name or address: the text after the last dot, or "" when there is none.
     */
    public final String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /** Asks the server for the certificate address and shows its file name. */
    public final void loadCertificate() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.CERTIFICATE_INFO_URL;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, 0, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        ArrayList<CertificateInfo> info = ResponseParser.parseCertificateInfo(response);
                        if (info != null && !info.isEmpty() && info.get(0).certificate != null) {
                            fileUrl = AppConstants.resolveUrl(info.get(0).certificate);
                            fileNameText.setText(fileUrl.substring(fileUrl.lastIndexOf('/') + 1));
                        } else {
                            fileNameText.setText(R.string.no_data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    fileNameText.setText(error != null ? error : getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
