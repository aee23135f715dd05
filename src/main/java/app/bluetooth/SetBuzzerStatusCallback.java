package app.bluetooth;

import java.util.Objects;
import app.pos.CardTransactionHandler;

/**
 * Reports whether the reader took the buzzer setting. The SDK's listener takes no action for it; only its type is checked.
 */
public class SetBuzzerStatusCallback implements Runnable {
    public final CallbackHost terminal;
    public final boolean success;

    public SetBuzzerStatusCallback(CallbackHost terminal, boolean success) {
        this.terminal = terminal;
        this.success = success;
    }

    @Override
    public void run() {
        terminal.logEvent("SetBuzzerStatusCallback: " + success);
        // The cast throws ClassCastException unless gameCallback is a CardTransactionHandler.
        if (terminal.gameCallback != null) {
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
    }
}
