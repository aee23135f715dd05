/*
 * Prints a receipt on the first paired printer that PrinterConnection reports. connectPrinter
 * opens the connection and stores the connector and EscPrinter session in fields. It then calls
 * printReceipt at width 32 with the given entries and schedules a disconnect 800 ms later.
 * printReceipt reads only the session field, so calling it before a successful connect shows a
 * toast and sends nothing. Connection failures are told apart by the IOException message and
 * reported as toasts.
 */
package app.aeps.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import app.printer.EscPrinter;
import app.printer.PrinterConnection;
import app.printer.PrinterDiscoveryListener;

public class PrinterHelper {
    /**
     * Static; connectPrinter does nothing while it is null.
     */
    public static PrinterHelper instance;
    public static String TAG = "PrinterHelper";
    public PrinterConnection connector;
    /**
     * Null until connectPrinter connects; printReceipt refuses to print while it is null.
     */
    public EscPrinter session = null;

    public void connectPrinter(final Context context, final ArrayList<ResponseInfo> transaction) {
        Log.e(TAG, "init: ");
        if (instance != null) {
            Log.e(TAG, "printerUtils: NOT NULL");
            connector = new PrinterConnection(new PrinterDiscoveryListener() {
            });
            final ArrayList<String> connectedDevicesList = connector.getPairedPrinters();
            Log.e(TAG, "init: " + connectedDevicesList.toString());
            // Only the first paired printer is tried; an empty list ends in a toast.
            if (connectedDevicesList.size() > 0) {
                try {
                    Log.e(TAG, "onDiscoveryComplete: " + connectedDevicesList.get(0));
                    connector.connect(connectedDevicesList.get(0));
                    session = connector.getPrinter();
                    Toast.makeText(context, "Connected with " + connectedDevicesList.get(0), Toast.LENGTH_SHORT).show();
                    // Printing runs synchronously on this thread before the disconnect is
                    // scheduled, and 32 is the only width printReceipt prints for.
                    printReceipt(context, 32, transaction);
                    // new Handler() binds to the calling thread's Looper, so this method must run
                    // on a thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (connector != null) {
                                try {
                                    connector.disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 800);
                } catch (IOException e) {
                    Log.e(TAG, "Exception: ");
                    // The message text picks the toast. A failed service discovery means the
                    // printer is off, out of reach or connected elsewhere, and a busy resource
                    // means it is already connected. Anything else is reported as a generic
                    // failure.
                    if (e.getMessage().contains("Service discovery failed")) {
                        Toast.makeText(context, "Not Connected\n" + connectedDevicesList.get(0) + " is unreachable or off otherwise it is connected with other device", Toast.LENGTH_LONG).show();
                    } else if (e.getMessage().contains("Device or resource busy")) {
                        Toast.makeText(context, "the device is already connected", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Unable to connect", Toast.LENGTH_LONG).show();
                    }
                    Log.e(TAG, "New Error: " + e.getMessage().toString());
                    Log.e(TAG, "New Error: " + e.toString());
                }
            } else {
                Toast.makeText(context, "No Paired Printers found", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only a printerWidth of 32 prints anything; any other width sends just the two opening write
     * calls. Entries whose count is not 1 are skipped.
     */
    public final void printReceipt(Context context, int printerWidth, ArrayList<ResponseInfo> response) {
        if (session == null) {
            Toast.makeText(context, "Printer not connected", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            byte b = (byte) 3;
            byte b2 = (byte) 8;
            session.write(b2);
            session.write(b);
            if (printerWidth == 32) {
                session.newLine();
                // For each kept entry the order is flags, then type, then title text.
                for (int i = 0; i < response.size(); i++) {
                    ResponseInfo responseInfo = response.get(i);
                    if (responseInfo.count == 1) {
                        session.write(responseInfo.flags);
                        session.write(responseInfo.type);
                        session.printText(responseInfo.title);
                    }
                }
                // The closing write calls use the two opening values in reverse order.
                session.write(b);
                session.write(b2);
                // The line is 11 spaces, the 10-character text and 11 spaces, exactly 32
                // characters to match the printer width.
                session.printText("           Thank You!           ");
                session.newLine();
                session.newLine();
                session.newLine();
            }
        } catch (IOException e) {
            // A "socket closed" message means the link dropped and is reported as not connected;
            // other IOExceptions, including ones with no message, are reported as a print failure.
            if (e.getMessage() != null && e.getMessage().contains("socket closed")) {
                Toast.makeText(context, "Printer not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
