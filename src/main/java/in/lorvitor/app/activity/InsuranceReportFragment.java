/*
 * Turns the insurance report response into list rows. The URL and row parsing go to
 * ServerListFragment, which presumably does the loading and display.
 */
package in.lorvitor.app.activity;

import app.model.InsuranceRecord;
import app.response.ResponseParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Report tab of the insurance dashboard: the policies sold, with customer, type, status, date and
 * amount.
 */
public class InsuranceReportFragment extends ServerListFragment {

    public static final String INSURANCE_REPORT_URL = "https://payments.example/api/insurance/get-report";

    @Override
    public String listUrl() {
        return INSURANCE_REPORT_URL;
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> result = new ArrayList<>();
        // A null parse gives an empty report.
        ArrayList<InsuranceRecord> records = ResponseParser.parseInsurances(response);
        if (records != null) {
            for (InsuranceRecord r : records) {
                // Each row shows customer name and number, then type and status, then date and
                // transaction id. The last column formats the amount with two decimals under
                // Locale.US, so 1250.5 shows as 1250.50.
                result.add(new Row(r, text(r.customerName) + "  " + text(r.customerNumber),
                        text(r.insuranceType) + "  " + text(r.statusName),
                        text(r.insuranceDate) + "  " + text(r.transactionId), String.format(Locale.US, "\u20B9 %.2f", r.amount)));
            }
        }
        return result;
    }
}
