/*
 * Click handler that finishes the scanner activity it was built with, leaving whatever result that
 * activity had already set.
 */
package app.scanner;

import android.view.View;

import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

public final class ScannerFinishClickListener implements View.OnClickListener {
    public final CustomScannerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public ScannerFinishClickListener(CustomScannerActivity activity) {
        this.activity = activity;
    }
}
