/*
 * When run, passes the stored VerifyOtpSheet and true to the static VerifyOtpSheet.verifyOtp.
 */
package app.ui.listeners2;

public class DelayedEnableRunnable implements Runnable {
    public final VerifyOtpSheet owner;

    public DelayedEnableRunnable(VerifyOtpSheet verifyOtpSheet) {
        this.owner = verifyOtpSheet;
    }

    @Override
    public void run() {
        VerifyOtpSheet.verifyOtp(owner, true);
    }
}
