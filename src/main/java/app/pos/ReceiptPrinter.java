/*
 * Prints a card receipt on a Bluetooth printer and reports the outcome to the terminal session.
 * onButtonPrint lists paired printers through PrinterConnection, connects to the first, writes
 * through its EscPrinter and disconnects. center and repeat lay text out for the fixed
 * 32-character line. Both failure paths, no printer found or an I/O error, report code MD59.
 */
package app.pos;

import android.content.Context;
import android.widget.Toast;

import app.printer.EscPrinter;
import app.printer.PrinterConnection;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Prints a card receipt on the first paired Bluetooth receipt printer: a header, one
 * "KEY : value" line for each field of the host's receipt data, and a footer. The outcome is
 * reported to the session as "Print Receipt".
 */
public class ReceiptPrinter {
    /**
     * Characters per printed line; both layout helpers size their output from it.
     */
    public static final int WIDTH = 32;

    public void onButtonPrint(PosApplication terminal, Context context, JSONObject receipt) {
        PrinterConnection connection = new PrinterConnection(null);
        ArrayList<String> printers = connection.getPairedPrinters();
        // The connection has no listener, so an empty list ends here with an MD59 failure and no
        // connect attempt.
        if (printers.isEmpty()) {
            terminal.sendResultObject("Print Receipt", false, "MD59", terminal.getErrorMessage("MD59"), "NA", "NA", null);
            return;
        }
        try {
            connection.connect(printers.get(0));
            EscPrinter printer = connection.getPrinter();
            printer.printText(center("CARD RECEIPT"));
            printer.printText(repeat('-'));
            Iterator<String> keys = receipt.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = terminal.getJsonString(receipt, key);
                // Fields whose value reads "NA" are left off the receipt.
                if (!"NA".equals(value)) {
                    printer.printText(key + " : " + value);
                }
            }
            printer.printText(repeat('-'));
            printer.printText(center("*** CUSTOMER COPY ***"));
            printer.newLine();
            printer.newLine();
            connection.disconnect();
            terminal.sendResultObject("Print Receipt", true, "NA", "Print Success", "NA", "NA", null);
        } catch (IOException e) {
            Toast.makeText(context, "Unable to connect", Toast.LENGTH_LONG).show();
            terminal.sendResultObject("Print Receipt", false, "MD59", terminal.getErrorMessage("MD59"), "NA", "NA", null);
        }
    }

    public static String center(String text) {
        // Half the free space, rounded down: "CARD RECEIPT" (12 chars) gets (32-12)/2 = 10 spaces,
        // and "*** CUSTOMER COPY ***" (21) gets 5. Text of 32 characters or more gets no padding
        // and is not cut.
        int pad = Math.max(0, (WIDTH - text.length()) / 2);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pad; i++) {
            sb.append(' ');
        }
        return sb.append(text).toString();
    }

    public static String repeat(char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < WIDTH; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
