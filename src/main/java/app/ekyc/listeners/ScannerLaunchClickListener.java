package app.ekyc.listeners;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.EkycActivity;
import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

public final class ScannerLaunchClickListener implements View.OnClickListener {

    private final EkycActivity activity;

    public ScannerLaunchClickListener(EkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Request code 911 lets the activity's onActivityResult tell the scan result apart from
        // other results.
        activity.startActivityForResult(new Intent(activity.context, CustomScannerActivity.class), 911);
    }

}
