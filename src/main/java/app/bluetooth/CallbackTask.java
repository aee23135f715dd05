package app.bluetooth;

import java.util.Objects;
import app.pos.CardTransactionHandler;

public class CallbackTask implements Runnable {
    public final CallbackHost terminal;
    public final boolean success;

    public CallbackTask(CallbackHost terminal, boolean success) {
        this.terminal = terminal;
        this.success = success;
    }

    @Override
    public void run() {
        // Without a callback nothing happens; otherwise the cast throws ClassCastException unless
        // gameCallback is a CardTransactionHandler.
        if (terminal.gameCallback != null) {
            // The handler takes no action for this result; only its type is checked.
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
    }
}
