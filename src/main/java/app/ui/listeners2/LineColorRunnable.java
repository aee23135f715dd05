/*
 * When run, sets the line color of the input field on the beneficiary handler's fragment to white.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class LineColorRunnable implements Runnable {
    public final BeneficiaryResponseHandler handler;

    @Override
    public final void run() {
        this.handler.fragment.inputField.setLineColor(Color.WHITE);
    }

    public LineColorRunnable(BeneficiaryResponseHandler beneficiaryResponseHandler) {
        this.handler = beneficiaryResponseHandler;
    }
}
