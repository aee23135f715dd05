/*
 * Lists the user's payouts fetched by ServerListFragment from the payout history address. Each
 * PayoutRecord becomes a row of beneficiary and account, status, date with transaction id, and
 * rupee amount. Tapping a row opens PayoutReceiptDialog filled from that record. payoutRows and
 * showReceipt are static, so the payout report tab reuses the same rows and receipt.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model.PayoutRecord;
import app.response.ResponseParser;
import app.ui.listeners2.PayoutReceiptDialog;

import java.util.ArrayList;

/**
 * History tab of the payout dashboard: the user's payouts with beneficiary, account, status, date
 * and amount. A tapped payout opens its receipt (PayoutReceiptDialog).
 */
public class PayoutHistoryFragment extends ServerListFragment {

    public static final String PAYOUT_HISTORY_URL = "https://payments.example/api/payout/get-history";

    @Override
    public String listUrl() {
        return PAYOUT_HISTORY_URL;
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        return payoutRows(ResponseParser.getPayoutRecords(response));
    }

    /**
     * A null record list gives an empty result, which the base class shows as its empty message.
     */
    public static ArrayList<Row> payoutRows(ArrayList<PayoutRecord> records) {
        ArrayList<Row> result = new ArrayList<>();
        if (records != null) {
            for (PayoutRecord r : records) {
                // Every field goes through text, so a null field prints as "" and not "null". For
                // example, amount "250" becomes the value "₹ 250", and the date and transaction id
                // are joined by two spaces.
                result.add(new Row(r, text(r.userName) + "  " + text(r.accountNumber), text(r.status),
                        text(r.date) + "  " + text(r.transactionId), "\u20B9 " + text(r.amount)));
            }
        }
        return result;
    }

    @Override
    public void onRowClicked(Row row) {
        // The row's item is the PayoutRecord that payoutRows stored, so the cast holds for rows
        // built there.
        showReceipt(this, (PayoutRecord) row.item);
    }

    /** Opens the receipt of a payout with the values under the argument names PayoutReceiptDialog reads. */
    public static void showReceipt(Fragment fragment, PayoutRecord r) {
        // Unlike the row text, these values are passed as they are, so a null field stays null in
        // the arguments.
        Bundle args = new Bundle();
        args.putString("strMobileNo", r.mobile);
        args.putString("strDate", r.date);
        args.putString("strEmailId", r.email);
        args.putString("strPrnNo", r.rrnNumber);
        args.putString("strAmount", r.amount);
        args.putString("strTransactionId", r.transactionId);
        args.putString("strStatus", r.status);
        PayoutReceiptDialog dialog = new PayoutReceiptDialog();
        dialog.setArguments(args);
        // The dialog goes through the given fragment's child manager, which ties it to that
        // fragment. The dialog's simple class name is the tag.
        dialog.show(fragment.getChildFragmentManager(), PayoutReceiptDialog.class.getSimpleName());
    }
}
