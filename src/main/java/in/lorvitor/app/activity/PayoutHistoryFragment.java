package in.lorvitor.app.activity;

import app.model.PayoutRecord;
import app.response.ResponseParser;

import java.util.ArrayList;

/**
 * History tab of the payout dashboard: the user's payouts with beneficiary, account, status, date
 * and amount.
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

    public static ArrayList<Row> payoutRows(ArrayList<PayoutRecord> records) {
        ArrayList<Row> result = new ArrayList<>();
        if (records != null) {
            for (PayoutRecord r : records) {
                result.add(new Row(r, text(r.userName) + "  " + text(r.accountNumber), text(r.status),
                        text(r.date) + "  " + text(r.transactionId), "\u20B9 " + text(r.amount)));
            }
        }
        return result;
    }
}
