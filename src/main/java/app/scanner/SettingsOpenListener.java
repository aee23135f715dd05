/*
 * Dialog button handler that opens this app's page in the system application details settings. The
 * page is identified by a package URI built from the activity's package name, and the index of the
 * pressed button is ignored.
 */
package app.scanner;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

public final class SettingsOpenListener implements DialogInterface.OnClickListener {
    public final CustomScannerActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // If no activity handles the settings intent, the click does nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // no settings screen available; nothing to open
        }
    }

    public SettingsOpenListener(CustomScannerActivity activity) {
        this.activity = activity;
    }
}
