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

/**
 * Builds a 32-column cash collection receipt and hands the lines to the printer manager.
 */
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
        String name_str = new LocalStore(fragment.context).getUser().name;
        String displayName = name_str;
        System.out.println("name:" + name_str);
        ArrayList<PrintLine> arrayList = new ArrayList<>();
        // Falls back to the app name when the stored user has no name.
        if (name_str == null) {
            displayName = fragment.getContext().getString(R.string.app_name);
        }
        PrintLine printLine = new PrintLine();
        String printerTag = PrinterManager.TAG;
        // Every centered line and label/value row is laid out for a width of 32 characters.
        String value = fragment.centerText(displayName, 32);
        printLine.text = value;
        printLine.printable = 1;
        printLine.style = 8;
        printLine.font = 3;
        PrintLine printLine2 = new PrintLine();
        printLine2.text = fragment.centerText("Cash Collection", 32);
        printLine2.printable = 1;
        printLine2.style = 0;
        printLine2.font = 3;
        PrintLine printLine3 = new PrintLine();
        // The same separator object is added at several positions.
        printLine3.text = "------------------------------\n";
        printLine3.printable = 1;
        printLine3.style = 0;
        printLine3.font = 3;
        // A null field prints as NA, so every row is always present.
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

        String details = sb.toString();
        PrintLine printLine4 = new PrintLine();
        printLine4.text = details;
        printLine4.printable = 1;
        printLine4.style = 0;
        printLine4.font = 3;
        arrayList.add(printLine);
        // amountText must hold a label and a value split by a space: "Amount 500" prints label
        // "Amount" and value "500". Text without a space throws here.
        if (amountText != null) {
            String trim = amountText.trim();
            PrintLine printLine5 = new PrintLine();
            printLine5.text = fragment.formatRow(trim.split(" ")[0], trim.split(" ")[1], 32);
            printLine5.printable = 1;
            printLine5.style = 0;
            printLine5.font = 3;
            arrayList.add(printLine5);
        }
        UiHelper.addFourItems(arrayList, printLine3, printLine2, printLine3, printLine4);
        // Two more separators close the receipt.
        arrayList.add(printLine3);
        arrayList.add(printLine3);
        Log.e(fragment.logTag, "printReceipt: Init");
        PrinterManager.getInstance().connectPrinter(fragment.context, arrayList);
    }

    public PrintReceiptClickListener(ReceiptFragment2 receiptFragment2) {
        this.fragment = receiptFragment2;
    }
}
