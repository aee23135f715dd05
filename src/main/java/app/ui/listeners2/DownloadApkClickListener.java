/*
 * Opens the APK download link through a VIEW intent, which a browser or similar app handles. If
 * starting the activity throws, for example when no app can handle the link, the error is logged
 * and a short toast reports the failure.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class DownloadApkClickListener implements View.OnClickListener {

    public final DownloadScreen fragment;

    public DownloadApkClickListener(DownloadScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/downloads/az-easy/base%20(1).apk"));
            fragment.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), "Unable to download", Toast.LENGTH_SHORT).show();
        }
    }
}
