package app.ui.listeners2;

public final class ResetLineColorRunnable implements Runnable {
    public final VerifyOtpSheet owner;
    public final PasswordOtpCallback callback;

    public ResetLineColorRunnable(VerifyOtpSheet owner) {
        this.owner = owner;
        this.callback = null;
    }

    public ResetLineColorRunnable(PasswordOtpCallback callback) {
        this.owner = null;
        this.callback = callback;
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
