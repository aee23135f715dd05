/*
 * Prints receipt lines on a paired printer. connectPrinter takes the first paired printer name,
 * connects, and stores the connection's EscPrinter in the shared printer field. It then prints
 * through printReceipt and schedules a disconnect 800 ms later on a Handler. printReceipt relies
 * on that field being set, so a successful connect must come first; called alone, it only shows a
 * toast. Connection failures become toasts chosen by the text of the IOException.
 */
package app.response;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.model.PrintLine;
import app.printer.EscPrinter;
import app.printer.PrinterConnection;
import app.printer.PrinterDiscoveryListener;

import java.io.IOException;
import java.util.ArrayList;

public class PrinterManager {

    public static PrinterManager instance = null;
    public PrinterConnection connection;
    public EscPrinter printer = null;
    public static String TAG = "PrinterManager";

    /**
     * Lazy singleton: the first call creates the instance and every later call returns it, so
     * connection and printer are shared by all callers.
     */
    public static PrinterManager getInstance(){
      if(instance== null){
          instance = new PrinterManager();
      }
      return instance;
    }

    public void connectPrinter(final Context context,ArrayList<PrintLine> lines) {
        Log.e(TAG, "init: ");
        // instance is static, so this runs only after getInstance has created the singleton. A
        // PrinterManager built with new before that does nothing.
        if(this.instance!=null) {
            Log.e(TAG, "printerUtils: NOT NULL");
            connection = new PrinterConnection(new PrinterDiscoveryListener() {
            });
            ArrayList<String> printerNames = connection.getPairedPrinters();

            Log.e(TAG, "init: " + printerNames.toString());
            if (printerNames.size() > 0) {
                try {
                    Log.e(TAG, "onDiscoveryComplete: " + printerNames.get(0));
                    // The first name in the paired list is always used; a second paired printer is
                    // never tried.
                    connection.connect(printerNames.get(0));
                    // printer is assigned only after connect returns normally, so a failed connect
                    // leaves any earlier printer in place.
                    printer = connection.getPrinter();
                    Toast.makeText(context, "Connected with " + printerNames.get(0), Toast.LENGTH_SHORT).show();
                    printReceipt(context, 32, lines);
                    // The disconnect waits 800 ms after printing. new Handler() binds to the
                    // calling thread's Looper, so connectPrinter must run on a thread that has
                    // one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (connection != null) {
                                //Disconnect printer
                                try {
                                    connection.disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 800);

                } catch (IOException e) {
                    Log.e(TAG, "Exception: ");
                    // Failures are told apart by substrings of the exception text. Any other
                    // wording falls through to the Unable to connect toast.
                    if (e.getMessage().contains("Service discovery failed")) {
                        Toast.makeText(context, "Not Connected\n" + printerNames.get(0) + " is unreachable or off otherwise it is connected with other device", Toast.LENGTH_LONG).show();
                    } else if (e.getMessage().contains("Device or resource busy")) {
                        Toast.makeText(context,"the device is already connected", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context,"Unable to connect", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(context, "No Paired Printers found", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Nothing is printed unless charSize is 32, which is the value connectPrinter passes. The byte
     * pair 8 then 3 opens the job, and the same bytes in reverse order close it before the footer.
     */
    public final void printReceipt(final Context context, final int charSize, ArrayList<PrintLine> printLines) {
        if (null == printer) {
            Toast.makeText(context, "Printer not connected", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            printer.write((byte) 8);
            printer.write((byte) 3);

            if (charSize == 32) {

                printer.newLine();
                for (int i = 0; i < printLines.size(); i++) {
                    PrintLine line = printLines.get(i);
                    // Lines whose printable flag is anything other than 1 are skipped. Each
                    // printed line is preceded by its own style and font values.
                    if (line.printable == 1) {
                        printer.write(line.style);
                        printer.write(line.font);
                        printer.printText(line.text);
                    }
                }

                printer.write((byte) 3);
                printer.write((byte) 8);
                printer.printText("           Thank You!           ");
                printer.newLine();
                printer.newLine();
                printer.newLine();
            }

        }

        catch (IOException e) {
            // A null message falls through to the generic Printing failed toast.
            if (e.getMessage() != null && e.getMessage().contains("socket closed")) {
                Toast.makeText(context, "Printer not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
