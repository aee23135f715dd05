package app.printer;

import java.util.ArrayList;

/**
 * Told by a PrinterConnection what it found and when it connected or lost a printer. Every method
 * has an empty default, so a listener overrides only what it wants.
 */
public interface PrinterDiscoveryListener {
    default void onDiscoveryComplete(ArrayList<String> printerNames) {
    }

    default void onConnected(String printerName) {
    }

    default void onDisconnected() {
    }
}
