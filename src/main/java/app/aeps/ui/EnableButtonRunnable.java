package app.aeps.ui;

/**
 * Re-enables the AEPS form's submitButton when run.
 */
public final class EnableButtonRunnable implements Runnable {
    public EnableButtonRunnable(AepsMainFragment fragment) {
        this.owner = fragment;
    }

    public final AepsMainFragment owner;

    @Override
    public final void run() {
        owner.submitButton.setEnabled(true);
    }
}
