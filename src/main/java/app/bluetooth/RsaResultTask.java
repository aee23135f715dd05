package app.bluetooth;

import java.util.Objects;
import app.pos.CardTransactionHandler;

/**
 * rsaData is null when the device answers handleRsaResult with a nonzero status.
 */
public class RsaResultTask implements Runnable {
        public final CallbackHost terminal;
        public final String rsaData;

        public RsaResultTask(CallbackHost terminal, String rsaData) {
            this.terminal = terminal;
            this.rsaData = rsaData;
        }

        @Override
        public void run() {
            // The cast throws ClassCastException unless gameCallback is a CardTransactionHandler.
            if (terminal.gameCallback != null) {
                // The handler takes no action for this result; only its type is checked.
                Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
            }
        }
    }
