/*
 * A PrinterDiscoveryListener built from a PrinterManager; its body declares no members.
 */
package app.print.ui;

import app.printer.PrinterDiscoveryListener;

public class PrinterCallbackAdapter implements PrinterDiscoveryListener {
    public PrinterCallbackAdapter(final PrinterManager printerManager) {


    }


}
