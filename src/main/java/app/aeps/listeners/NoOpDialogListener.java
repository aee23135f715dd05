package app.aeps.listeners;

import android.content.DialogInterface;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

/**
 * Dialog button handler that ignores the click. The activity argument is accepted but not stored.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(ChannelEkycActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Intentionally does nothing
    }
}
