package app.bluetooth;

import java.util.Objects;
import app.pos.CardTransactionHandler;

/**
 * Reports the reader's buzzer status (null on failure). The SDK's listener takes no action for it; only its type is checked.
 */
public class BuzzerStatusCallback implements Runnable {
    public final CallbackHost terminal;
    public final String status;

    public BuzzerStatusCallback(CallbackHost terminal, String status) {
        this.terminal = terminal;
        this.status = status;
    }

    @Override
    public void run() {
        terminal.logEvent("BuzzerStatusCallback: " + status);
        // The cast throws ClassCastException unless gameCallback is a CardTransactionHandler.
        if (terminal.gameCallback != null) {
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
    }
}
