package app.payment.link;

import android.view.View;

import app.model2.Transaction;

/**
 * Posted after a search on the payments history: keeps the transactions whose id, customer name,
 * mobile or email contain the search text and shows them, or the empty view when none match.
 */
public final class ShowResultsRunnable implements Runnable {
    public final PaymentSession owner;

    public ShowResultsRunnable(PaymentSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String query = owner.searchInput.getText().toString().trim().toLowerCase();
        owner.filteredItems.clear();
        for (Transaction item : owner.allItems) {
            if (query.isEmpty() || contains(item.transactionId, query) || contains(item.customerName, query)
                    || contains(item.customerMobile, query) || contains(item.customerEmail, query)) {
                owner.filteredItems.add(item);
            }
        }
        owner.adapter.notifyDataSetChanged();
        owner.loadingView.setVisibility(View.GONE);
        boolean empty = owner.filteredItems.isEmpty();
        owner.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        owner.resultsView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public static boolean contains(String value, String query) {
        return value != null && value.toLowerCase().contains(query);
    }
}
