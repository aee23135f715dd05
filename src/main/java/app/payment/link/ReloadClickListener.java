/*
 * Handles taps by asking its RefreshableFragment owner to refresh, passing false for both refresh
 * flags.
 */
package app.payment.link;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final RefreshableFragment owner;

    public ReloadClickListener(RefreshableFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.refresh(false, false);
    }
}
