/*
 * A Runnable that closes the PrinterManager's current printer connection when run, doing nothing
 * when there is none.
 */
package app.print.ui;

import app.printer.PrinterConnection;

import java.io.IOException;

public class ConnectionCloser implements Runnable {
    public final PrinterManager printerManager;

    public ConnectionCloser(PrinterManager printerManager) {

        this.printerManager = printerManager;
    }

    @Override
    public void run() {
        // The connection is read at run time, not at construction, so whatever connection the
        // manager holds then is closed; an IOException is only printed.
        PrinterConnection connection = printerManager.connection;
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
