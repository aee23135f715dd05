/*
 * Runs on the terminal's handler after an EMV update command and tells the transaction controller
 * which message code to act on. With no game callback set it does nothing; otherwise the code
 * depends on whether the controller has finished and on the transaction type.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import app.pos.Logger;
import app.pos.ActionEvents.TransactionType;

public class EmiResultTask implements Runnable {
        public final CallbackHost terminal;
        public final boolean success;

        public EmiResultTask(CallbackHost terminal, boolean success) {
            this.terminal = terminal;
            this.success = success;
        }

        @Override
        public void run() {
            if (terminal.gameCallback != null) {
                CardTransactionHandler handler = (CardTransactionHandler) terminal.gameCallback;
                if (handler.controller.isFinished) {
                    // Cash withdrawal and balance enquiry get 1023, while other finished types get
                    // 1022 when offline or 1021 when online.
                    if (!handler.controller.txnType.equals(TransactionType.CASH_WITHDRAWAL)
                            && !handler.controller.txnType
                            .equals(TransactionType.BALANCE_ENQUIRY)) {
                        if (handler.controller.isOfflineTxn) {
                            handler.controller.sendMessage(1022);
                        } else {
                            Logger.logMessage("Is EMI enquiry : false");
                            handler.controller.sendMessage(1021);
                        }

                        // Clearing the flag means a second run for the same transaction takes the
                        // unfinished branch and sends 1021.
                        handler.controller.isFinished = false;
                    } else {
                        handler.controller.sendMessage(1023);
                    }
                } else {
                    handler.controller.sendMessage(1021);
                }
            }
        }
    }
