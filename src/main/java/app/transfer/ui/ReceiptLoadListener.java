/*
 * Loads the transaction list for TransferReceiptScreen. A successful reply replaces the screen's
 * transactions, sums their amounts into the screen total, and binds a new TransactionAdapter in a
 * vertical LinearLayoutManager. If the parsed list is empty, nothing further changes. A failed
 * reply with a message, or a transport error, shows an error dialog and hides the views through
 * setViewsVisible(false, false).
 */
package app.transfer.ui;

import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.transfer.adapter.TransactionAdapter;
import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

public class ReceiptLoadListener implements ApiCallback {
    public final TransferReceiptScreen screen;

    public ReceiptLoadListener(TransferReceiptScreen transferReceiptScreen) {
        this.screen = transferReceiptScreen;
    }

    @Override // app.transfer.util.ApiCallback
    public void onSuccess(String response) {
        try {
            Log.e(this.screen.tag, "onSuccess: " + response);
            if (response != null) {
                if (ResponseParser.isSuccess(response)) {
                    // The old list is cleared before it is replaced, so anything still holding it,
                    // such as the previous adapter, sees it empty.
                    this.screen.transactions.clear();
                    this.screen.transactions = ResponseParser.parseTransactions(response);
                    if (this.screen.transactions.size() != 0) {
                        Double total = Double.valueOf(0.0d);
                        for (int i = 0; i < this.screen.transactions.size(); i++) {
                            // Example: amounts 100.0 and 50.5 sum to 150.5, which is passed on as
                            // "150.5".
                            total = Double.valueOf(total.doubleValue() + this.screen.transactions.get(i).amount);
                        }
                        TransferReceiptScreen.updateTotal(this.screen, this.screen.transaction, String.valueOf(total));
                        this.screen.recyclerView.setHasFixedSize(true);
                        // Not reversed.
                        this.screen.recyclerView.setLayoutManager(new LinearLayoutManager(this.screen.context, LinearLayoutManager.VERTICAL, false));
                        this.screen.recyclerView.setItemAnimator(new DefaultItemAnimator());
                        this.screen.adapter = new TransactionAdapter(this.screen.context, this.screen.transactions);
                        this.screen.recyclerView.setAdapter(this.screen.adapter);
                    }
                } else {
                    String errorMessage = ResponseParser.parseErrorMessage(response);
                    if (errorMessage != null) {
                        DialogUtils.showMessage(this.screen.context, "Error", errorMessage, 0);
                        // The views are hidden only when a message was parsed; a failure without
                        // one leaves them as they were.
                        this.screen.setViewsVisible(false, false);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and end the update at the point where they occurred.
            e.printStackTrace();
        }
    }

    @Override // app.transfer.util.ApiCallback
    public void onError(String error) {
        if (error != null) {
            DialogUtils.showMessage(this.screen.context, "Error", error, 0);
            this.screen.setViewsVisible(false, false);
        }
    }
}
