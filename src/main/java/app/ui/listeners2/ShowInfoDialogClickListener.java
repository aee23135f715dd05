/*
 * Opens a DepositModeSheet built with the fragment's modeContext. It is shown through the
 * fragment's child fragment manager under OfflineRequestFragment.TAG.
 */
package app.ui.listeners2;

import android.view.View;

public class ShowInfoDialogClickListener implements View.OnClickListener
{

    private final OfflineRequestFragment fragment;

    public ShowInfoDialogClickListener(OfflineRequestFragment offlineRequestFragment) {
        this.fragment = offlineRequestFragment;
    }

    @Override
    public void onClick(View v) {
        new DepositModeSheet(fragment.modeContext).show(fragment.getChildFragmentManager(), OfflineRequestFragment.TAG);
    }
}
