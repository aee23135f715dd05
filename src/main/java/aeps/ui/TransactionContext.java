package aeps.ui;

/**
 * Posted by the Next button's handler: enables Next again once the tap has been handled.
 */
public final class TransactionContext implements Runnable {
    public final SubmitClickListener listener;

    public TransactionContext(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.nextButton.setEnabled(true);
    }
}
