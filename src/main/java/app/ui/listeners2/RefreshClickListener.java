/*
 * Closes AddBankFragment on click and resets the shared ClickGuard.refreshing flag to false if it
 * was set.
 */
package app.ui.listeners2;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final AddBankFragment fragment;

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
        if (ClickGuard.refreshing) {
            ClickGuard.refreshing = false;
        }
    }

    public RefreshClickListener(AddBankFragment fragment) {
        this.fragment = fragment;
    }
}
