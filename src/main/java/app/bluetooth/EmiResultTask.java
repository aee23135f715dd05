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
            // The cast throws ClassCastException unless gameCallback is a CardTransactionHandler.
            if (terminal.gameCallback != null) {
                CardTransactionHandler emiResultTask = (CardTransactionHandler) terminal.gameCallback;
                // When finished, txnType must be non-null for equals. Cash withdrawal and balance
                // enquiry send 1023 and stay finished; other types send 1022 offline or 1021
                // online, then clear isFinished, so the next result sends 1021.
                if (emiResultTask.controller.isFinished) {
                    if (!emiResultTask.controller.txnType.equals(TransactionType.CASH_WITHDRAWAL)
                            && !emiResultTask.controller.txnType
                            .equals(TransactionType.BALANCE_ENQUIRY)) {
                        if (emiResultTask.controller.isOfflineTxn) {
                            emiResultTask.controller.sendMessage(1022);
                        } else {
                            Logger.logMessage("Is EMI enquiry : false");
                            emiResultTask.controller.sendMessage(1021);
                        }

                        emiResultTask.controller.isFinished = false;
                    } else {
                        emiResultTask.controller.sendMessage(1023);
                    }
                } else {
                    emiResultTask.controller.sendMessage(1021);
                }
            }
        }
    }
