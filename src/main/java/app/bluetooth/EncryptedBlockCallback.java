package app.bluetooth;

import java.util.Objects;
import app.pos.CardTransactionHandler;

/**
 * Reports the reader's reply to an encrypted data block. The SDK's listener takes no action for it; only its type is checked.
 */
public class EncryptedBlockCallback implements Runnable {
    public final CallbackHost terminal;
    public final String response;

    public EncryptedBlockCallback(CallbackHost terminal, String response) {
        this.terminal = terminal;
        this.response = response;
    }

    @Override
    public void run() {
        terminal.logEvent("EncryptedBlockCallback: " + response);
        // The cast throws ClassCastException unless gameCallback is a CardTransactionHandler.
        if (terminal.gameCallback != null) {
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
    }
}
