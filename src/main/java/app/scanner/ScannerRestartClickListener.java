/*
 * Click handler that asks CustomScannerActivity to restart scanning, the same call
 * ScannerRestartRunnable makes after a scan result.
 */
package app.scanner;

import android.view.View;

import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

public final class ScannerRestartClickListener implements View.OnClickListener {
    public final CustomScannerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.restartScanning();
    }

    public ScannerRestartClickListener(CustomScannerActivity activity) {
        this.activity = activity;
    }
}
