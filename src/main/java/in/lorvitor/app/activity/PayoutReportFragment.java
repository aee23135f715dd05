/*
 * Shows settled payouts from the report address. Rows are built by
 * PayoutHistoryFragment.payoutRows, then each row's detail line is swapped for its commission and
 * TDS, keeping the title, subtitle and amount. Taps open the same payout receipt as the history
 * tab.
 */
package in.lorvitor.app.activity;

import app.response.ResponseParser;

import java.util.ArrayList;

/**
 * Report tab of the payout dashboard: settled payouts with their commission and TDS.
 */
public class PayoutReportFragment extends ServerListFragment {

    public static final String PAYOUT_REPORT_URL = "https://payments.example/api/payout/get-report";

    @Override
    public String listUrl() {
        return PAYOUT_REPORT_URL;
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> rows = PayoutHistoryFragment.payoutRows(ResponseParser.getPayoutRecords(response));
        ArrayList<Row> result = new ArrayList<>();
        for (Row row : rows) {
            // Each row from payoutRows carries its PayoutRecord as item, so this cast holds.
            app.model.PayoutRecord r = (app.model.PayoutRecord) row.item;
            result.add(new Row(r, row.title, row.subtitle,
                    "Commission " + text(r.commission) + "  TDS " + text(r.tds), row.value));
        }
        return result;
    }

    @Override
    public void onRowClicked(Row row) {
        PayoutHistoryFragment.showReceipt(this, (app.model.PayoutRecord) row.item);
    }
}
