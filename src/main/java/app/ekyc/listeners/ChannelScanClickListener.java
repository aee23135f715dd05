/*
 * Opens CustomScannerActivity from ChannelEkycActivity for a result; the result returns to the
 * activity under request code 911.
 */
package app.ekyc.listeners;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;
import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

public final class ChannelScanClickListener implements View.OnClickListener {

    private final ChannelEkycActivity activity;

    public ChannelScanClickListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivityForResult(new Intent(activity.context, CustomScannerActivity.class), 911);
    }
}
