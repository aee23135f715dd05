package app.api;

/**
 * Printer events of the Aadhaar Pay receipt's connection; it keeps the connected printer's name
 * on the manager.
 */
public class PrinterDiscoveryListener implements app.printer.PrinterDiscoveryListener {
    public final PrinterManager manager;

    public PrinterDiscoveryListener(PrinterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected(String printerName) {
        manager.connectedAddress = printerName;
    }

    @Override
    public void onDisconnected() {
        manager.connectedAddress = null;
    }
}
