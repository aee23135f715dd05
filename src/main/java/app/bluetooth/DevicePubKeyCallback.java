package app.bluetooth;

import java.util.Objects;
import app.pos.CardTransactionHandler;

/**
 * Reports the reader's public key. The SDK's listener takes no action for it; only its type is checked.
 */
public class DevicePubKeyCallback implements Runnable {
    public final CallbackHost terminal;
    public final String publicKey;

    public DevicePubKeyCallback(CallbackHost terminal, String publicKey) {
        this.terminal = terminal;
        this.publicKey = publicKey;
    }

    @Override
    public void run() {
        terminal.logEvent("DevicePubKeyCallback: " + publicKey);
        // The cast throws ClassCastException unless gameCallback is a CardTransactionHandler.
        if (terminal.gameCallback != null) {
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
    }
}
