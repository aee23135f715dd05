package app.bluetooth;

import java.util.Objects;
import app.pos.CardTransactionHandler;

/**
 * Reports the session keys the reader generated (null on failure). The SDK's listener takes no action for it; only its type is checked.
 */
public class SessionKeysCallback implements Runnable {
    public final CallbackHost terminal;
    public final java.util.Hashtable<String, String> keys;

    public SessionKeysCallback(CallbackHost terminal, java.util.Hashtable<String, String> keys) {
        this.terminal = terminal;
        this.keys = keys;
    }

    @Override
    public void run() {
        terminal.logEvent("SessionKeysCallback: " + keys);
        // The cast throws ClassCastException unless gameCallback is a CardTransactionHandler.
        if (terminal.gameCallback != null) {
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
    }
}
