/*
 * Runnable that restarts scanning on CustomScannerActivity; CustomCaptureManager posts it 2000 ms
 * after showing a scan result.
 */
package app.scanner;

import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

public final class ScannerRestartRunnable implements Runnable {
    public final CustomScannerActivity activity;

    @Override
    public final void run() {
        activity.restartScanning();
    }

    public ScannerRestartRunnable(CustomScannerActivity activity) {
        this.activity = activity;
    }
}
