package app.ui.listeners2;

import android.view.View;

/**
 * Tap on the transfer mode field of the offline request form: opens the deposit mode sheet, which
 * reports the picked mode through the form's modeContext.
 */
public class TransferModeClickListener implements View.OnClickListener {
    public final OfflineRequestFragment fragment;

    public TransferModeClickListener(OfflineRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new DepositModeSheet(fragment.modeContext).show(fragment.getChildFragmentManager(), OfflineRequestFragment.TAG);
    }
}
