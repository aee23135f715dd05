/*
 * Starts the scanner activity from the EKYC screen on click and expects the scan outcome back
 * through the activity's result callback.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.activity.EkycActivity;
import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

import java.util.Objects;

/**
 * Opens the scanner screen and waits for its result.
 */
public final class EkycScanClickListener implements View.OnClickListener {
    public final EkycActivity activity;

    public EkycScanClickListener(EkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EkycActivity host = activity;
        Objects.requireNonNull(host);
        // Request code 911 is the value the EKYC activity's onActivityResult receives for this
        // scan.
        host.startActivityForResult(new Intent(host.context, CustomScannerActivity.class), 911);
    }
}
