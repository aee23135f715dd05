/*
 * Inflates the download layout and gives each of its three buttons its own click listener built
 * with this fragment. The fragment keeps no state beyond the button references.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import in.co.gurupay.R;

/**
 * Downloads page of the Amazon Easy dashboards: buttons that open the app download, the browser
 * extension and the store web page.
 */
public class DownloadScreen extends Fragment {

    /**
     * Set in onCreateView each time the view is created; null before that.
     */
    public MaterialButton downloadApkButton, extensionButton, storeButton;

    /**
     * The public no-argument constructor is what Android uses when it recreates the fragment.
     */
    public DownloadScreen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_screen, container, false);
        downloadApkButton = view.findViewById(R.id.btnDownloadApk);
        extensionButton = view.findViewById(R.id.btnOpenExtension);
        storeButton = view.findViewById(R.id.btnOpenStore);
        downloadApkButton.setOnClickListener(new DownloadApkClickListener(this));
        extensionButton.setOnClickListener(new OpenLinkClickListener(this));
        storeButton.setOnClickListener(new OpenStoreLinkListener(this));
        return view;
    }
}
