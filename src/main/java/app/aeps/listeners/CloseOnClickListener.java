/*
 * Closes the eKYC screen on click by finishing the activity; no result is set here.
 */
package app.aeps.listeners;

import android.view.View;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

/**
 * Finishes the activity when the view is clicked.
 */
public final class CloseOnClickListener implements View.OnClickListener {
    public final ChannelEkycActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public CloseOnClickListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }
}
