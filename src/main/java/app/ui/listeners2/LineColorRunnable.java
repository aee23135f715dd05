package app.ui.listeners2;

/**
 * Reaches inputField through the handler's own fragment reference.
 */
public final class LineColorRunnable implements Runnable {
    public final BeneficiaryResponseHandler fragment;

    @Override
    public final void run() {
        this.fragment.fragment.inputField.setLineColor(-1);
    }

    public LineColorRunnable(BeneficiaryResponseHandler beneficiaryResponseHandler) {
        this.fragment = beneficiaryResponseHandler;
    }
}
