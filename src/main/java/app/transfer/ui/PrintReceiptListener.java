/*
 * Turns a tap on the receipt screen into a printed transfer receipt. onClick takes the shop name
 * from stored user data, builds a detail block from the main Transaction, and adds one
 * amount-and-status row for each entry in the screen's transactions list. Each block is wrapped in
 * a PrinterLine with the same alignment and size; the header alone uses fontStyle 8 instead of 0.
 * The finished list goes to the shared PrinterUtils instance. On each tap that instance gets a
 * fresh PrinterConnection, connects to the first paired printer, prints, and posts a
 * PrinterPrintTask 800 ms later.
 */
package app.transfer.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.razorpay.R;

import app.printer.PrinterConnection;
import app.transfer.model.PrinterLine;
import app.transfer.model.Transaction;
import app.transfer.model.UserData;
import app.transfer.util.AppPrefs;
import app.transfer.util.PrinterDiscoveryListener;
import app.transfer.util.PrinterPrintTask;
import app.transfer.util.PrinterUtils;
import app.ui.util.UiHelper;

import java.io.IOException;
import java.util.ArrayList;

public class PrintReceiptListener implements View.OnClickListener {
    public final TransferReceiptScreen screen;
    public final Transaction transaction;
    /**
     * Printed as given under Service Charge; null prints "NA".
     */
    public final String serviceCharge;

    public PrintReceiptListener(TransferReceiptScreen transferReceiptScreen, Transaction transaction, String serviceCharge) {
        this.screen = transferReceiptScreen;
        this.transaction = transaction;
        this.serviceCharge = serviceCharge;
    }

    // Builds the receipt lines (32 characters wide) and prints them on the first paired printer.
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TransferReceiptScreen screen = this.screen;
        Transaction transaction = this.transaction;
        double totalAmount = screen.totalAmount;
        String serviceCharge = this.serviceCharge;
        // The AppPrefs instance is dropped; it is only constructed before the static
        // AppPrefs.preferences is read just after.
        new AppPrefs(screen.context);
        // A missing user_data entry yields the empty string, which Gson parses to null, so reading
        // shopName below needs a stored user record.
        UserData userData = new Gson().fromJson(AppPrefs.preferences.getString("user_data", ""), UserData.class);
        ArrayList<PrinterLine> lines = new ArrayList<>();
        String shopName = userData.shopName;
        // A user record without a shop name falls back to the app_name string resource.
        String title = shopName == null ? screen.getContext().getString(R.string.app_name) : shopName;
        PrinterLine header = new PrinterLine();
        // 32 is the character width used for every formatted line here and passed again to print
        // below.
        header.text = screen.formatCentered(title, 32);
        header.alignment = 1;
        header.fontStyle = 8;
        header.fontSize = 3;
        PrinterLine dateLine = new PrinterLine();
        // dateTime is trimmed and split on single spaces; token 0 goes left and token 1 right. A
        // value with no space throws ArrayIndexOutOfBoundsException, and two spaces in a row make
        // token 1 empty.
        dateLine.text = screen.formatColumns(transaction.dateTime.trim().split(" ")[0],
                transaction.dateTime.trim().split(" ")[1], 32);
        dateLine.alignment = 1;
        dateLine.fontStyle = 0;
        dateLine.fontSize = 3;
        PrinterLine serviceLine = new PrinterLine();
        serviceLine.text = screen.formatCentered("DMT", 32);
        serviceLine.alignment = 1;
        serviceLine.fontStyle = 0;
        serviceLine.fontSize = 3;
        PrinterLine divider = new PrinterLine();
        // This one divider object is added to lines several times, so changing its fields changes
        // every divider on the receipt.
        divider.text = "------------------------------\n";
        divider.alignment = 1;
        divider.fontStyle = 0;
        divider.fontSize = 3;
        // Each call below takes a label, its value and a builder holding everything so far; its
        // String result seeds the next builder. Any null field prints as "NA". Order: Txn ID,
        // Sender Name, Sender Mobile, Beneficiary Name, Account No, Bank, IFSC Code, Agent,
        // Reference No, Payment Mode, Service Charge.
        StringBuilder builder = UiHelper.appendToNewBuilder("");
        String txnId = transaction.txnId;
        StringBuilder withTxnId = UiHelper.appendToNewBuilder(
                UiHelper.appendTransferReceiptResult(screen, "Txn ID", txnId == null ? "NA" : txnId, 32, builder));
        String senderName = transaction.senderName;
        StringBuilder withSenderName = UiHelper.appendToNewBuilder(
                UiHelper.appendTransferReceiptResult(screen, "Sender Name", senderName == null ? "NA" : senderName, 32, withTxnId));
        String senderMobile = transaction.senderMobile;
        StringBuilder withSenderMobile = UiHelper.appendToNewBuilder(
                UiHelper.appendTransferReceiptResult(screen, "Sender Mobile", senderMobile == null ? "NA" : senderMobile, 32, withSenderName));
        String beneficiaryName = transaction.beneficiaryName;
        StringBuilder withBeneficiaryName = UiHelper.appendToNewBuilder(UiHelper.appendTransferReceiptResult(screen, "Beneficiary Name",
                beneficiaryName == null ? "NA" : beneficiaryName, 32, withSenderMobile));
        String accountNumber = transaction.accountNumber;
        StringBuilder withAccountNumber = UiHelper.appendToNewBuilder(
                UiHelper.appendTransferReceiptResult(screen, "Account No", accountNumber == null ? "NA" : accountNumber, 32, withBeneficiaryName));
        String bankName = transaction.bankName;
        StringBuilder withBank = UiHelper.appendToNewBuilder(
                UiHelper.appendTransferReceiptResult(screen, "Bank", bankName == null ? "NA" : bankName, 32, withAccountNumber));
        String ifscCode = transaction.ifscCode;
        StringBuilder withIfscCode = UiHelper.appendToNewBuilder(
                UiHelper.appendTransferReceiptResult(screen, "IFSC Code", ifscCode == null ? "NA" : ifscCode, 32, withBank));
        String agentName = transaction.agentName;
        StringBuilder withAgent = UiHelper.appendToNewBuilder(
                UiHelper.appendTransferReceiptResult(screen, "Agent", agentName == null ? "NA" : agentName, 32, withIfscCode));
        String referenceNumber = transaction.referenceNumber;
        String withReference = UiHelper.appendTransferReceiptResult(screen, "Reference No",
                referenceNumber == null ? "NA" : referenceNumber, 32, withAgent);
        // Payment Mode is IMPS when transaction.imps is true and NEFT otherwise. Service Charge
        // follows it, so the whole detail block ends up in the single detailsLine.
        String details = UiHelper.appendTransferReceiptResult(screen, "Service Charge", serviceCharge == null ? "NA" : serviceCharge, 32,
                UiHelper.appendToNewBuilder(transaction.imps
                        ? UiHelper.appendTransferReceiptResult(screen, "Payment Mode", "IMPS", 32, UiHelper.appendToNewBuilder(withReference))
                        : UiHelper.appendTransferReceiptResult(screen, "Payment Mode", "NEFT", 32, UiHelper.appendToNewBuilder(withReference))));
        PrinterLine detailsLine = new PrinterLine();
        detailsLine.text = details;
        detailsLine.alignment = 1;
        detailsLine.fontStyle = 0;
        detailsLine.fontSize = 3;
        PrinterLine columnsHeader = new PrinterLine();
        columnsHeader.text = screen.formatColumns("Amount", "Status", 32);
        columnsHeader.alignment = 1;
        columnsHeader.fontStyle = 0;
        columnsHeader.fontSize = 3;
        PrinterLine totalLine = new PrinterLine();
        // totalAmount is a double, so 150 renders as "Rs.150.0".
        totalLine.text = screen.formatColumns("Total Amount", "Rs." + totalAmount, 32);
        totalLine.alignment = 1;
        totalLine.fontStyle = 0;
        totalLine.fontSize = 3;
        lines.add(header);
        lines.add(dateLine);
        lines.add(divider);
        lines.add(serviceLine);
        lines.add(divider);
        lines.add(detailsLine);
        lines.add(divider);
        lines.add(columnsHeader);
        // Rows sit between the column header and the closing divider; an empty list prints the
        // header with no rows.
        for (int i = 0; i < screen.transactions.size(); i++) {
            Transaction item = screen.transactions.get(i);
            String status;
            // A blank value or the literal text "null" (any case) counts as absent. Status
            // "SUCCESS" with message "Done" goes through appendTwoStrings with "-" before "Done"
            // is appended. Status "null" with message "Done" gives just "Done". Both absent gives
            // an empty status column.
            if (!TextUtils.isEmpty(item.status) && !item.status.equalsIgnoreCase("null")) {
                status = UiHelper.appendToNewBuilder("").append(item.status).toString();
            } else {
                status = "";
            }
            if (!TextUtils.isEmpty(item.statusMessage) && !item.statusMessage.equalsIgnoreCase("null")) {
                if (!status.isEmpty()) {
                    status = UiHelper.appendTwoStrings(status, "-").append(item.statusMessage).toString();
                } else {
                    status = UiHelper.appendToNewBuilder(status).append(item.statusMessage).toString();
                }
            }
            PrinterLine itemLine = new PrinterLine();
            // Double.toString renders 500 as "500.0".
            String amount = Double.toString(item.transferAmount);
            itemLine.text = screen.formatColumns(amount, status, 32);
            itemLine.alignment = 1;
            itemLine.fontStyle = 0;
            itemLine.fontSize = 3;
            lines.add(itemLine);
        }
        lines.add(divider);
        lines.add(totalLine);
        lines.add(divider);
        Log.e(screen.tag, "printReceipt: Init");
        // The instance is created on the first tap and reused by later taps.
        if (PrinterUtils.instance == null) {
            PrinterUtils.instance = new PrinterUtils();
        }
        PrinterUtils printerUtils = PrinterUtils.instance;
        Context context = screen.context;
        Log.e(PrinterUtils.TAG, "init: ");
        if (PrinterUtils.instance != null) {
            Log.e(PrinterUtils.TAG, "printerUtils: NOT NULL");
            // Each tap replaces any earlier connection with a new PrinterConnection; paired
            // entries are cast to String and only entry 0 is used.
            ArrayList pairedPrinters = (printerUtils.connection =
                    new PrinterConnection(new PrinterDiscoveryListener(printerUtils))).getPairedDevices();
            Log.e(PrinterUtils.TAG, UiHelper.appendToNewBuilder("init: ").append(pairedPrinters.toString()).toString());
            if (pairedPrinters.size() > 0) {
                try {
                    Log.e(PrinterUtils.TAG, "onDiscoveryComplete: " + (String) pairedPrinters.get(0));
                    printerUtils.connection.connect((String) pairedPrinters.get(0));
                    // outputStream is stored only after connect returns; an IOException from
                    // connect skips it, the toast and printing.
                    printerUtils.outputStream = printerUtils.connection.getOutputStream();
                    Toast.makeText(context, "Connected with " + (String) pairedPrinters.get(0), Toast.LENGTH_SHORT).show();
                    printerUtils.print(context, 32, lines);
                    // new Handler() binds to the calling thread's Looper, which is the UI thread
                    // for a click, and runs PrinterPrintTask 800 ms after print is called.
                    new Handler().postDelayed(new PrinterPrintTask(printerUtils), 800L);
                } catch (IOException e) {
                    Log.e(PrinterUtils.TAG, "Exception: ");
                    // The toast is chosen by a substring of the exception message. "Service
                    // discovery failed" names the printer as unreachable, "Device or resource
                    // busy" reports an existing connection, and anything else gives a generic
                    // failure.
                    if (e.getMessage().contains("Service discovery failed")) {
                        Toast.makeText(context,
                                UiHelper.appendToNewBuilder("Not Connected\n").append((String) pairedPrinters.get(0))
                                        .append(" is unreachable or off otherwise it is connected with other device").toString(),
                                Toast.LENGTH_LONG).show();
                    } else if (e.getMessage().contains("Device or resource busy")) {
                        Toast.makeText(context, "the device is already connected", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Unable to connect", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // An empty paired list ends here, with no connection attempt.
                Toast.makeText(context, "No Paired Printers found", Toast.LENGTH_LONG).show();
            }
        }
    }
}
