/*
 * Handles taps on the download button of QrStickerFragment. Without storage read permission it
 * requests the storage permissions and shows a warning. With permission it queues the loaded QR
 * image URL with the system DownloadManager, saving into the public Downloads folder. It uses the
 * fragment's context and views, which QrStickerFragment sets before attaching this listener, and
 * does nothing while qrUrl is still null.
 */
package app.payment.link;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.co.gurupay.R;

public class DownloadQrClickListener implements View.OnClickListener {
    public DownloadQrClickListener(QrStickerFragment fragment)
    {
        this.fragment = fragment;
    }

    public final  QrStickerFragment fragment;

    @Override
    public void onClick(View v) {
        // Only the read permission is checked, although read and write are both requested; after
        // permission is granted the user must tap again, because this tap ends here.
        if (ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(fragment.getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 911);
            Toast.makeText(fragment.context, fragment.context.getString(R.string.pa_storage_warning),
                    Toast.LENGTH_LONG).show();
        } else {
            // qrUrl stays null until QrLoadCallback gets a success reply, so taps before then do
            // nothing.
            if (fragment.qrUrl != null) {
                fragment.downloadButton.setText("");
                fragment.downloadButton.setEnabled(false);
                fragment.progressBar.setVisibility(View.VISIBLE);

                // Queue the QR image for download into the public Downloads folder
                Uri imageUrl = Uri.parse(fragment.qrUrl);
                DownloadManager.Request request = new DownloadManager.Request(imageUrl);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setTitle("Download");
                request.setDescription("QR Sticker");
                request.setVisibleInDownloadsUi(true);
                request.setAllowedOverRoaming(false);
                // The file name is a millisecond timestamp plus .png, so each tap writes a new
                // file instead of reusing a name.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        System.currentTimeMillis() + ".png");
                DownloadManager downloadManager = (DownloadManager) fragment.context.getSystemService(Context.DOWNLOAD_SERVICE);
                long id = downloadManager.enqueue(request);
                Log.e(QrStickerFragment.TAG, "downloadQRCodeFile: " + id);

                // enqueue returns as soon as the request is queued, so the button and progress bar
                // are restored right away and the toast names the Downloads folder path at that
                // point.
                fragment.downloadButton.setText("Download");
                fragment.downloadButton.setEnabled(true);
                fragment.progressBar.setVisibility(View.GONE);
                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                Toast.makeText(fragment.context, "Download successfully to " + dir, Toast.LENGTH_LONG).show();
            }
        }
    }
}
