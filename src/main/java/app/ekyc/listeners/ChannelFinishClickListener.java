/*
 * Closes ChannelEkycActivity by calling finish on it, whichever view was clicked.
 */
package app.ekyc.listeners;

import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;

public final class ChannelFinishClickListener implements View.OnClickListener {

    private final ChannelEkycActivity activity;

    public ChannelFinishClickListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
