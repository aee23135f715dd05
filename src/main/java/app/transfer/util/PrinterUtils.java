package app.transfer.util;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.printer.EscPrinter;
import app.printer.PrinterConnection;
import app.transfer.model.PrinterLine;

/**
 * Prints a transfer receipt on the paired Bluetooth printer. One shared instance holds the
 * connection that PrintReceiptListener opens and PrinterPrintTask closes.
 */
public class PrinterUtils {
    public static final String TAG = "PrinterUtils";
    public static PrinterUtils instance;
    public PrinterConnection connection;
    public OutputStream outputStream;

    /**
     * Sends each line with its alignment, style and size bytes, then the thank-you footer. Lines
     * are printed only for the 32-column width.
     */
    public void print(Context context, int width, ArrayList<PrinterLine> lines) {
        if (outputStream == null) {
            Toast.makeText(context, "Printer not connected", Toast.LENGTH_LONG).show();
            return;
        }
        EscPrinter printer = new EscPrinter(outputStream);
        try {
            if (width == 32) {
                printer.newLine();
                for (int i = 0; i < lines.size(); i++) {
                    PrinterLine line = lines.get(i);
                    printer.sendCommand(line.alignment);
                    printer.sendCommand(line.fontStyle);
                    printer.sendCommand(line.fontSize);
                    printer.printText(line.text);
                }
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
