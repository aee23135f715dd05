package app.aeps.ui;

/**
 * Re-enables the outer fragment's submitButton when run.
 */
public final class EnableButtonRunnable implements Runnable {
    public EnableButtonRunnable(AepsMainFragment.EnableHandler enableHandler) {
        this.owner = enableHandler;
    }

    public final AepsMainFragment.EnableHandler owner;

    @Override
    public final void run() {
        owner.outer.submitButton.setEnabled(true);
    }
}
