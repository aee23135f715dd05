package app.ekyc.listeners;

import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.EkycScannerTypeActivity;

/**
 * Closes the scanner-type screen without setting a result.
 */
public final class ScannerTypeCloseListener implements View.OnClickListener {

    private final EkycScannerTypeActivity activity;

    public ScannerTypeCloseListener(EkycScannerTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
