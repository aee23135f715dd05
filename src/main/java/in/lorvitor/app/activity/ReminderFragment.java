/*
 * Fetches khata accounts and keeps only those with a positive total amount. Each kept account
 * shows its name, mobile, shop name and amount due. Tapping one builds a reminder text with the
 * name and amount, and hands it to an SMS app addressed to the account's mobile number.
 */
package in.lorvitor.app.activity;

import android.content.Intent;
import android.net.Uri;

import app.model.KhataAccount;
import app.response.ResponseParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reminders tab of the khata dashboard: the accounts that still owe money. A tap opens the SMS app
 * with a payment reminder to that customer.
 */
public class ReminderFragment extends ServerListFragment {

    public static final String KHATA_ACCOUNTS_URL = "https://payments.example/api/khata/get-accounts";

    @Override
    public String listUrl() {
        return KHATA_ACCOUNTS_URL;
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> result = new ArrayList<>();
        ArrayList<KhataAccount> accounts = ResponseParser.parseKhataAccounts(response);
        if (accounts != null) {
            for (KhataAccount a : accounts) {
                // Totals of zero or below are dropped, so an account with 0.00 due never gets a
                // row.
                if (a.totalAmount > 0) {
                    result.add(new Row(a, text(a.name), text(a.mobile), text(a.shopName),
                            String.format(Locale.US, "\u20B9 %.2f", a.totalAmount)));
                }
            }
        }
        return result;
    }

    @Override
    public void onRowClicked(Row row) {
        KhataAccount account = (KhataAccount) row.item;
        // Locale.US keeps a dot as the decimal separator. For example, totalAmount 1250.5 reads
        // "Rs 1250.50".
        String message = String.format(Locale.US,
                "Dear %s, a payment of Rs %.2f is due on your account. Please pay at the earliest.",
                text(account.name), account.totalAmount);
        // ACTION_SENDTO with an smsto: address targets messaging apps, and the sms_body extra
        // fills in the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + text(account.mobile)));
        intent.putExtra("sms_body", message);
        // When no app can handle the intent, the tap does nothing, because startActivity would
        // otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public String emptyMessage() {
        return "No dues pending";
    }
}
