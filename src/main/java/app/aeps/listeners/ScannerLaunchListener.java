/*
 * Opens the custom scanner screen on click and waits for its result.
 */
package app.aeps.listeners;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

/**
 * Opens the custom scanner screen for a result.
 */
public final class ScannerLaunchListener implements View.OnClickListener {
    public final ChannelEkycActivity activity;

    @Override
    public final void onClick(View view) {
        ChannelEkycActivity activity = this.activity;
        // Request code 911 is the value the activity's onActivityResult must match to pick up what
        // the scanner returns.
        activity.startActivityForResult(new Intent(activity.context, CustomScannerActivity.class), 911);
    }

    public ScannerLaunchListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }
}
