package app.ui.listeners2;

public final class ClearLineColorRunnable2 implements Runnable {
    public final BeneficiaryResponseHandler owner;

    public ClearLineColorRunnable2(BeneficiaryResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // -1 is the color int 0xFFFFFFFF, opaque white.
        owner.fragment.pinView.setLineColor(-1);
    }
}
