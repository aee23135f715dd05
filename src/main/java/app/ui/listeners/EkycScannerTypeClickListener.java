/*
 * Acts on the scanner chosen in the adapter and saves its id to preferences. If the scanner's app
 * package is not installed, it opens the store page for that app. Otherwise it starts the
 * fingerprint screen with the scanner id and Aadhaar number, then closes the current screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.model.ScannerType;

import app.response.PreferenceStore;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.EkycScannerTypeActivity;
import in.lorvitor.app.aeps.scanner.EkycFingerPrintScreen;

import java.util.Objects;

/**
 * Launches the EKYC flow for the selected scanner type.
 */
public final class EkycScannerTypeClickListener implements View.OnClickListener {
    public final EkycScannerTypeActivity activity;

    public EkycScannerTypeClickListener(EkycScannerTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EkycScannerTypeActivity host = activity;
        int position = host.adapter.selectedPosition;
        // A selectedPosition of -1 means nothing is chosen, and the click returns with no effect.
        ScannerType selectedItem = position != -1
                ? host.adapter.scanners.get(position)
                : null;
        if (selectedItem == null) {
            return;
        }

        Toast.makeText(host.context, selectedItem.name, Toast.LENGTH_LONG).show();
        Objects.requireNonNull(host.settings);
        // The commit is synchronous, so the chosen scanner id is stored before either screen
        // starts.
        PreferenceStore.editor.putString("ekyc_scanner", selectedItem.id);
        PreferenceStore.editor.commit();
        String pkg = selectedItem.packageName;

        PackageManager pm = host.context.getPackageManager();
        boolean packageInstalled = true;
        try {
            // Only whether NameNotFoundException is thrown matters here; the returned package info
            // is not used.
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInstalled = false;
        }

        if (!packageInstalled) {
            // Sends the user to the store page of the scanner app
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            UiHelper.appendAndSetIntentData(UiHelper.appendToNewBuilder("market://details?id="),
                    selectedItem.packageName, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            host.startActivity(intent);
        } else {
            Intent intent = new Intent(host.context, EkycFingerPrintScreen.class);
            // FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to the fingerprint
            // screen, so finishing here does not cut off the reply to the original caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("Scanner_Type", selectedItem.id);
            intent.putExtra("_aadhar", host.aadhaar);
            host.startActivity(intent);
            host.activity.finish();
        }
    }
}
