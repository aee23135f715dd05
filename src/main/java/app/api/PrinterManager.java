package app.api;

import android.content.Context;
import android.widget.Toast;

import app.printer.EscPrinter;
import app.printer.PrinterConnection;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Prints the Aadhaar Pay receipt on the paired Bluetooth printer. The receipt screen opens the
 * connection itself; printList writes the prepared lines and PrinterDelayedAction closes the
 * connection afterwards.
 */
public class PrinterManager {
    public static PrinterManager instance = null;
    public static String TAG = "PrinterManager";
    public PrinterConnection connection;
    /** Name of the printer the connection was made to. */
    public String connectedAddress;

    /**
     * Writes the lines for a printer of the given width. Only a width of 32 prints; lines whose
     * code is not 1 are skipped. Each line sends its two style bytes before its text.
     */
    public void printList(Context context, int width, ArrayList<ResponseHolder> lines) {
        EscPrinter printer = connection == null ? null : connection.getPrinter();
        if (printer == null) {
            Toast.makeText(context, "Printer not connected", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            printer.write((byte) 8);
            printer.write((byte) 3);
            if (width == 32) {
                printer.newLine();
                for (ResponseHolder line : lines) {
                    if (line.code == 1) {
                        printer.write(line.flagOne);
                        printer.write(line.flagTwo);
                        printer.printText(line.label);
                    }
                }
                printer.write((byte) 3);
                printer.write((byte) 8);
                printer.printText("           Thank You!           ");
                printer.newLine();
                printer.newLine();
                printer.newLine();
            }
        } catch (IOException e) {
            if (e.getMessage() != null && e.getMessage().contains("socket closed")) {
                Toast.makeText(context, "Printer not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
