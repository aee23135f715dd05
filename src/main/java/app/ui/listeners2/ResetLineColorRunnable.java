package app.ui.listeners2;

public final class ResetLineColorRunnable implements Runnable {
    public final VerifyOtpSheet owner;

    public ResetLineColorRunnable(VerifyOtpSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // -1 is the color int 0xFFFFFFFF, opaque white.
        if (callback != null) {
            callback.owner.pinView.setLineColor(-1);
            return;
        }
        owner.emailPinView.setLineColor(-1);
    }
}
