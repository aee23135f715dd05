package in.lorvitor.app.activity;

import app.model.RechargeHistory;
import app.response.ResponseParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * History tab of the mobile recharge dashboard: the user's mobile recharges (service 9, as the Report
 * tab asks), newest first as the server sends them, with operator, number, status, date and amount.
 */
public class RechargeHistoryFragment extends ServerListFragment {

    public static final String RECHARGE_HISTORY_URL = "https://service.example/api/recharge/get-recharge-history";

    @Override
    public String listUrl() {
        return RECHARGE_HISTORY_URL + "?service_id=9";
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> result = new ArrayList<>();
        ArrayList<RechargeHistory> history = ResponseParser.parseRechargeHistory(response);
        if (history != null) {
            for (RechargeHistory h : history) {
                result.add(new Row(h, text(h.operator_name) + " " + text(h.mobile_number), text(h.status_name),
                        text(h.recharge_on) + "  " + text(h.txn_id), String.format(Locale.US, "\u20B9 %.2f", h.amount)));
            }
        }
        return result;
    }

    @Override
    public String emptyMessage() {
        return "No recharges yet";
    }
}
