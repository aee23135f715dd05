/*
 * When run, sets the line colour of the input field on DepositResponseCallback2's fragment back to
 * white.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class ResetLineColorTask implements Runnable {

    public final DepositResponseCallback2 owner;

    public ResetLineColorTask(DepositResponseCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.inputField.setLineColor(Color.WHITE);
    }
}
