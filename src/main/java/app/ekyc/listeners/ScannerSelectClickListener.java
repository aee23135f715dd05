package app.ekyc.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.dmt.util.SessionPrefs;
import app.model.ScannerType;
import app.payments.ui.ScannerTypeAdapter;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.EkycScannerTypeActivity;
import in.lorvitor.app.paymentacceptance.scanner.EkycFingerPrintScreen;

/**
 * Stores the chosen scanner type. It then either opens a store page for a missing app or starts
 * fingerprint capture with the Aadhaar details.
 */
public final class ScannerSelectClickListener implements View.OnClickListener {

    private final EkycScannerTypeActivity activity;

    public ScannerSelectClickListener(EkycScannerTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ScannerTypeAdapter adapter = activity.scannerAdapter;
        ScannerType item = null;
        if (adapter.selectedPosition != -1) {
            item = adapter.items.get(adapter.selectedPosition);
        }
        if (item == null) {
            return;
        }
        Toast.makeText(activity.context, item.name, Toast.LENGTH_LONG).show();
        String scannerType = item.id;
        // The scanner code is saved under "ekyc_scanner" before any navigation, even when an app
        // must first be installed.
        SessionPrefs.editor.putString("ekyc_scanner", scannerType);
        SessionPrefs.editor.commit();
        // Only the entry with code "10" and this exact name (case ignored) needs a second, fixed
        // package besides the one in item.packageName.
        if (item.id.equalsIgnoreCase("10") && item.name.equalsIgnoreCase("Precision Scanner")) {
            boolean isPackageInstalled = EkycScannerTypeActivity.isPackageInstalled(activity.context, item.packageName);
            // The store page for the item.packageName package opens when that package is missing. This
            // screen stays open, so the user must tap again after installing.
            if (!isPackageInstalled) {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                UiHelper.appendAndSetIntentData(UiHelper.appendToNewBuilder("market://details?id="), item.packageName, storeIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(storeIntent);
            } else {
                // Both packages must be installed before capture starts. The second one is checked
                // by its fixed package name.
                boolean isPrecisionInstalled = EkycScannerTypeActivity.isPackageInstalled(activity.context, "com.precision.pb510.rdservice");
                if (!isPrecisionInstalled) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setData(Uri.parse("market://details?id=com.precision.pb510.rdservice"));
                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(storeIntent);

                } else {
                    Intent intent = new Intent(activity.context, EkycFingerPrintScreen.class);
                    // FORWARD_RESULT hands this activity's result target to the fingerprint
                    // screen, so its result goes to whoever started this flow.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    intent.putExtra("Scanner_Type", scannerType);
                    intent.putExtra("_aadhar", activity.aadhaarNumber);
                    intent.putExtra("strWadh", activity.wadhValue);
                    intent.putExtra("stringChannelId", activity.channelId);
                    intent.putExtra("token", SessionPrefs.getUserToken());
                    intent.putExtra("random", SessionPrefs.getUserRandom());
                    activity.startActivity(intent);
                    activity.activity.finish();
                }
            }
        } else {
            // Every other scanner needs only the package named in item.packageName.
            boolean isPackageInstalled = EkycScannerTypeActivity.isPackageInstalled(activity.context, item.packageName);
            if (!isPackageInstalled) {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                UiHelper.appendAndSetIntentData(UiHelper.appendToNewBuilder("market://details?id="), item.packageName, storeIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(storeIntent);
            } else {
                // The extras match the special-case branch; keep both branches in step if a key
                // changes.
                Intent intent = new Intent(activity.context, EkycFingerPrintScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("Scanner_Type", scannerType);
                intent.putExtra("_aadhar", activity.aadhaarNumber);
                intent.putExtra("strWadh", activity.wadhValue);
                intent.putExtra("stringChannelId", activity.channelId);
                intent.putExtra("token", SessionPrefs.getUserToken());
                intent.putExtra("random", SessionPrefs.getUserRandom());
                activity.startActivity(intent);
                activity.activity.finish();
            }
        }
    }
}
