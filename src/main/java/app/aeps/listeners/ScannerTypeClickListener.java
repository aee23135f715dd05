/*
 * On click, takes the scanner selected in the adapter and saves its id to preferences under
 * "ekyc_scanner". It then either sends the user to the store page for a missing app or opens the
 * fingerprint screen. The Precision scanner with id "10" needs two apps, its own package and its
 * RD service, checked in that order; every other scanner needs only its own package. Nothing
 * happens when no scanner is selected.
 */
package app.aeps.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.payments.ui.ScannerTypeAdapter;
import app.model.ScannerType;
import app.aeps.util.AepsPreferences;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.EkycScannerTypeActivity;
import in.lorvitor.app.aeps.scanner.EkycFingerPrintScreen;

/**
 * Stores the selected scanner type, then opens the store page for a missing
 * scanner app or launches the fingerprint screen.
 */
public final class ScannerTypeClickListener implements View.OnClickListener {
    public final EkycScannerTypeActivity activity;

    @Override
    public final void onClick(View view) {
        EkycScannerTypeActivity activity = this.activity;
        ScannerTypeAdapter adapter = activity.scannerTypeAdapter;
        // -1 means nothing is selected; any other value is used as an index into items.
        int selected = adapter.selectedPosition;
        ScannerType scanner;
        if (selected != -1) {
            scanner = adapter.items.get(selected);
        } else {
            scanner = null;
            return;
        }
        // Shown before any install check, so the name also appears when the store opens.
        Toast.makeText(activity.context, scanner.name, Toast.LENGTH_LONG).show();
        String scannerId = scanner.id;
        // The shared static editor is committed synchronously, so the id is stored before any
        // screen starts.
        AepsPreferences.editor.putString("ekyc_scanner", scannerId);
        AepsPreferences.editor.commit();
        // The Precision scanner also needs its RD service app installed
        if (scanner.id.equalsIgnoreCase("10") && scanner.name.equalsIgnoreCase("Precision Scanner")) {
            // The scanner's own package is checked first, so the RD service is checked only on a
            // later click, once that package is installed.
            if (!EkycScannerTypeActivity.isPackageInstalled(activity.context, scanner.packageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                UiHelper.appendAndSetIntentData(UiHelper.appendToNewBuilder("market://details?id="), scanner.packageName, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if (!EkycScannerTypeActivity.isPackageInstalled(activity.context, "com.precision.pb510.rdservice")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.precision.pb510.rdservice"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity.context, EkycFingerPrintScreen.class);
                // FLAG_ACTIVITY_FORWARD_RESULT passes the pending result to the fingerprint
                // screen, so its result goes to whoever started this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("Scanner_Type", scanner.id);
                intent.putExtra("_aadhar", activity.aadhar);
                intent.putExtra("strWadh", activity.wadh);
                intent.putExtra("stringChannelId", activity.channelId);
                // The token and random are read from the session at click time.
                intent.putExtra("token", activity.sessionManager.getUserToken());
                intent.putExtra("random", activity.sessionManager.getUserRandom());
                activity.startActivity(intent);
                // Only the two launch branches finish anything; a store redirect keeps this screen
                // open so the user can tap again after installing.
                activity.activity.finish();
            }
        } else if (!EkycScannerTypeActivity.isPackageInstalled(activity.context, scanner.packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            UiHelper.appendAndSetIntentData(UiHelper.appendToNewBuilder("market://details?id="), scanner.packageName, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, EkycFingerPrintScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("Scanner_Type", scanner.id);
            intent.putExtra("_aadhar", activity.aadhar);
            intent.putExtra("strWadh", activity.wadh);
            intent.putExtra("stringChannelId", activity.channelId);
            intent.putExtra("token", activity.sessionManager.getUserToken());
            intent.putExtra("random", activity.sessionManager.getUserRandom());
            activity.startActivity(intent);
            activity.activity.finish();
        }
    }

    public ScannerTypeClickListener(EkycScannerTypeActivity activity) {
        this.activity = activity;
    }
}
