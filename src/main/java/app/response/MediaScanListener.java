/*
 * Receives media-scan completion callbacks and does nothing with them; the constructor argument is
 * not stored.
 */
package app.response;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(FileDownloadTask fileDownloadTask) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
