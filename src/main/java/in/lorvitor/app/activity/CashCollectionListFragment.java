package in.lorvitor.app.activity;

import android.os.Bundle;

import java.util.Locale;

import app.model.ServiceTransaction;
import app.ui.listeners2.ReceiptFragment2;

/**
 * The cash the user has collected for the cash collection service, with status, date and amount.
 * A tapped collection opens its receipt (ReceiptFragment2), which can be printed or shared.
 */
public class CashCollectionListFragment extends ServiceTransactionListFragment {

    public static final String CASH_COLLECTIONS_URL = "https://payments.example/api/cash-collection/get-collections";

    @Override
    public String listUrl() {
        return CASH_COLLECTIONS_URL;
    }

    @Override
    public String serviceTitle() {
        return "Cash collection";
    }

    @Override
    public String emptyMessage() {
        return "No collections yet";
    }

    @Override
    public void onRowClicked(Row row) {
        ServiceTransaction t = (ServiceTransaction) row.item;
        Bundle args = new Bundle();
        args.putString("TransactionId", t.transactionId);
        args.putString("Category", serviceTitle());
        args.putString("BillerName", t.insertedBy);
        args.putString("BillDate", t.providerTransactionDate);
        args.putString("Status", t.statusName);
        // "label value": the receipt's print splits the amount text on its space.
        args.putString("Amount", String.format(Locale.US, "Amount %.2f", t.amount));
        ReceiptFragment2 receipt = new ReceiptFragment2();
        receipt.setArguments(args);
        receipt.show(getChildFragmentManager(), ReceiptFragment2.class.getSimpleName());
    }
}
