/*
 * When run, sets the line colour of the pin view, reached through the BeneficiaryResponseHandler's
 * fragment, back to white.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class ClearLineColorRunnable2 implements Runnable {
    public final BeneficiaryResponseHandler owner;

    public ClearLineColorRunnable2(BeneficiaryResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.pinView.setLineColor(Color.WHITE);
    }
}
