package app.transfer.util;

/**
 * The discovery listener of the transfer receipt's printer connection. The receipt connects to
 * the first paired printer itself, so the discovery callbacks keep their default (no-op) bodies.
 */
public class PrinterDiscoveryListener implements app.printer.PrinterDiscoveryListener {
    public final PrinterUtils printerUtils;

    public PrinterDiscoveryListener(PrinterUtils printerUtils) {
        this.printerUtils = printerUtils;
    }
}
