/*
 * Shows the user's static QR sticker. onViewCreated binds the views, starts the progress bar and
 * requests the QR image. QrLoadCallback fills qrUrl and the image from the reply, and
 * DownloadQrClickListener, wrapped in DebouncedClickListener, saves the image. The public fields
 * are the state those two classes read and write, so changing their names or types affects both.
 */
package app.payment.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;

import app.api2.ApiUrls;
import app.response.ApiClient;
import app.dmt.util.DebouncedClickListener;
import app.dmt.util.SessionPrefs;
import in.co.gurupay.R;

import java.util.HashMap;

public class QrStickerFragment extends AppBaseFragment {
    public static final String TAG = QrStickerFragment.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public ImageView qrImage;
    public Button downloadButton;
    public ProgressBar progressBar;
    /**
     * Null until a success reply; the download listener checks it before queuing anything.
     */
    public String qrUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate so that it is ready before onViewCreated sends the request with it.
        context = getActivity();
        getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qrImage = view.findViewById(R.id.imgQRCode);
        downloadButton = view.findViewById(R.id.btnDownload);
        progressBar = view.findViewById(R.id.pbProgress);
        downloadButton.setOnClickListener(new DebouncedClickListener(new DownloadQrClickListener(this)));
        // The progress bar stays visible until QrLoadCallback handles either outcome.
        progressBar.setVisibility(View.VISIBLE);

        try {
            SessionPrefs prefs = new SessionPrefs(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = ApiUrls.generateStaticQrUrl;
            Log.e(TAG, "mURL: " + mURL);

            // GET with an empty body and only the bearer header. QrLoadCallback fills qrUrl
            // from the reply.
            ApiClient.sendRequest(context, mURL, Request.Method.GET, "", params, headers, new QrLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
