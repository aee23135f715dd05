/*
 * Runs the manager's disconnect when posted; if the connection is null nothing happens, and a
 * disconnect that throws IOException is only logged, so the runnable never throws.
 */
package app.api;

import java.io.IOException;

/**
 * Posted after a print: closes the printer connection.
 */
public final class PrinterDelayedAction implements Runnable {
    public final PrinterManager manager;

    public PrinterDelayedAction(PrinterManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.connection != null) {
            try {
                manager.connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
