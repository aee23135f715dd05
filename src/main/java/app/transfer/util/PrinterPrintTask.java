package app.transfer.util;

import java.io.IOException;

/**
 * Run a moment after printing: closes the printer connection so the next print connects afresh.
 */
public class PrinterPrintTask implements Runnable {
    public final PrinterUtils printerUtils;

    public PrinterPrintTask(PrinterUtils printerUtils) {
        this.printerUtils = printerUtils;
    }

    @Override
    public void run() {
        if (printerUtils.connection != null) {
            try {
                printerUtils.connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
