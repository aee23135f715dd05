/*
 * Wraps a call to WalletDepositTransactionFragment.fetchTransactions with the fragment and string
 * captured at construction, so the call can be scheduled as a Runnable.
 */
package app.ui.listeners2;

public class DelayedCallRunnable implements Runnable {
    public final WalletDepositTransactionFragment owner;
    public final String argument;

    public DelayedCallRunnable(WalletDepositTransactionFragment owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
        WalletDepositTransactionFragment.fetchTransactions(owner, argument);
    }
}
