package in.lorvitor.app.activity;

import app.model.ServiceTransaction;
import app.response.ResponseParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A history tab listing the user's transactions of one service: status, date, reference and
 * amount.
 */
public abstract class ServiceTransactionListFragment extends ServerListFragment {

    /** Title shown on each row. */
    public abstract String serviceTitle();

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> result = new ArrayList<>();
        ArrayList<ServiceTransaction> transactions = ResponseParser.parseServiceTransactions(response);
        if (transactions != null) {
            for (ServiceTransaction t : transactions) {
                result.add(new Row(t, serviceTitle() + "  " + text(t.transactionId), text(t.statusName),
                        text(t.providerTransactionDate), String.format(Locale.US, "\u20B9 %.2f", t.amount)));
            }
        }
        return result;
    }
}
