/*
 * Opens a fixed web address in whatever app handles ACTION_VIEW for it, and shows a short toast if
 * starting that activity throws, for instance when no app can handle it.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class OpenLinkClickListener implements View.OnClickListener {

    public final DownloadScreen screen;

    public OpenLinkClickListener(DownloadScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bit.ly/AmazonEasy_ChromeExtension"));
            screen.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(screen.getActivity(), "Unable to open link", Toast.LENGTH_SHORT).show();
        }
    }
}
