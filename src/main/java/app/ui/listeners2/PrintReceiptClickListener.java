/*
 * Builds a cash collection receipt from the fields of ReceiptFragment2 and sends it to the
 * printer. It takes a display name, then builds a centered header, an optional amount row and a
 * block of label and value rows, all at a width of 32. These are wrapped as PrintLine entries in
 * print order, and the list is passed to PrinterManager.connectPrinter. Missing detail values are
 * printed as NA.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.db.LocalStore;
import app.model.B2BUser;
import app.model.PrintLine;
import app.response.PreferenceStore;
import app.response.PrinterManager;
import app.ui.util.UiHelper;

import com.google.gson.Gson;
import com.razorpay.R;

import java.util.ArrayList;

public class PrintReceiptClickListener implements View.OnClickListener {
    public final ReceiptFragment2 fragment;

    @Override
    public void onClick(View v) {
        String transactionId = fragment.transactionId;
        String category = fragment.category;
        String billerName = fragment.billerName;
        String billDate = fragment.billDate;
        String status = fragment.status;
        String amountText = fragment.amountText;
        new PreferenceStore(fragment.context);
        B2BUser user = new Gson().fromJson(PreferenceStore.prefs.getString("user_data", ""), B2BUser.class);
        // The printed name comes from the local store's user. When that name is null, the app_name
        // string is used instead.
        String userName = new LocalStore(fragment.context).getUser().name;
        String displayName = userName;
        System.out.println("name:" + userName);
        ArrayList<PrintLine> printLines = new ArrayList<>();
        if (userName == null) {
            displayName = fragment.getContext().getString(R.string.app_name);
        }
        PrintLine nameLine = new PrintLine();
        String printerTag = PrinterManager.TAG;
        // Centered within 32, the same width passed to every formatRow call in this receipt.
        nameLine.text = fragment.centerText(displayName, 32);
        nameLine.printable = 1;
        nameLine.style = 8;
        nameLine.font = 3;
        PrintLine titleLine = new PrintLine();
        titleLine.text = fragment.centerText("Cash Collection", 32);
        titleLine.printable = 1;
        titleLine.style = 0;
        titleLine.font = 3;
        // One divider object is added to the list several times.
        PrintLine divider = new PrintLine();
        divider.text = "------------------------------\n";
        divider.printable = 1;
        divider.style = 0;
        divider.font = 3;
        // Each missing detail is replaced by NA, so every row below has a value.
        if (transactionId == null) {
            transactionId = "NA";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("");

        sb.append(fragment.formatRow("Transaction Id", transactionId, 32));

        if (category == null) {
            category = "NA";
        }
        sb.append(fragment.formatRow("Category", category, 32));

        if (billerName == null) {
            billerName = "NA";
        }

        sb.append(fragment.formatRow("Biller Name", billerName, 32));

        if (billDate == null) {
            billDate = "NA";
        }
        sb.append(fragment.formatRow("Bill Date", billDate, 32));

        if (status == null) {
            status = "NA";
        }

        sb.append(fragment.formatRow("Status", status, 32));

        PrintLine detailsLine = new PrintLine();
        detailsLine.text = sb.toString();
        detailsLine.printable = 1;
        detailsLine.style = 0;
        detailsLine.font = 3;
        printLines.add(nameLine);
        if (amountText != null) {
            String trimmedAmount = amountText.trim();
            PrintLine amountLine = new PrintLine();
            // The trimmed amount text is split on spaces, and the first word becomes the label and
            // the second the value. 'Amount 500' gives label 'Amount' and value '500'. The text
            // must contain at least one space.
            amountLine.text = fragment.formatRow(trimmedAmount.split(" ")[0], trimmedAmount.split(" ")[1], 32);
            amountLine.printable = 1;
            amountLine.style = 0;
            amountLine.font = 3;
            printLines.add(amountLine);
        }
        // These lines follow the name and optional amount lines, and two more dividers close the
        // receipt.
        UiHelper.addFourItems(printLines, divider, titleLine, divider, detailsLine);
        printLines.add(divider);
        printLines.add(divider);
        Log.e(fragment.logTag, "printReceipt: Init");
        // The list is fully built before it is handed to connectPrinter.
        PrinterManager.getInstance().connectPrinter(fragment.context, printLines);
    }

    public PrintReceiptClickListener(ReceiptFragment2 receiptFragment2) {
        this.fragment = receiptFragment2;
    }
}
