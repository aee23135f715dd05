package app.ui.listeners2;

/**
 * First load of the wallet deposit transactions, posted 400 ms after the view is set up. The
 * query is empty, so the list is unfiltered.
 */
public class InitialLoadRunnable implements Runnable {
    public final WalletDepositTransactionFragment fragment;

    public InitialLoadRunnable(WalletDepositTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WalletDepositTransactionFragment.fetchTransactions(fragment, "");
    }
}
