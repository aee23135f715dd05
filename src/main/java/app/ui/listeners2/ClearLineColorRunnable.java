package app.ui.listeners2;

public final class ClearLineColorRunnable implements Runnable {
    public final PasswordOtpCallback owner;

    @Override
    public final void run() {
        // -1 is the ARGB int of opaque white, Color.WHITE.
        this.owner.sheet.otpPinView.setLineColor(-1);
    }

    public ClearLineColorRunnable(PasswordOtpCallback owner) {
        this.owner = owner;
    }
}
