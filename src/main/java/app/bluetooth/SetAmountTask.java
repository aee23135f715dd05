/*
 * Runnable that, when the host has a callback, acts on the amount held by the handler's
 * controller, choosing the terminal call by the controller's transaction type code. It first
 * writes amount plus balanceAmount to handler.statusText as a two-decimal string. It then prepares
 * an inquiry on the terminal, reports error MD36 through sendResultObject, or calls
 * startTransaction with the amount as a digit string with the decimal point removed.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import app.pos.ByteUtils;
import java.util.Locale;
import java.util.Objects;

public class SetAmountTask implements Runnable {
    public final CallbackHost presenter;

    public SetAmountTask(CallbackHost host){
        presenter = host;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback cb = presenter.callback;
        if (cb != null){
            CardTransactionHandler handler = (CardTransactionHandler)cb;
            handler.terminal.entryMode = "01";
            // Locale.US keeps '.' as the separator that the later replace calls strip; e.g. amount
            // "12.5" and balance "0.75" give "13.25", sent as 1325. Non-numeric text throws
            // NumberFormatException out of run().
            handler.statusText = String.format(Locale.US, "%.2f", Double.parseDouble(handler.controller.amount) + Double.parseDouble(handler.controller.balanceAmount));
            // Code "30" skips the length check and only resets the terminal's amounts, currency,
            // type and confirmation state for an inquiry.
            if (handler.controller.txnType.code == "30") {
                CallbackHost terminal = handler.terminal;
                String currency = handler.controller.currencyCode;
                CallbackHost.TransactionType type = CallbackHost.TransactionType.INQUIRY;
                Objects.requireNonNull(terminal);
                terminal.amount = "";
                terminal.otherAmount = "";
                terminal.currencyCode = currency;
                terminal.transactionTypeHex = ByteUtils.bytesToHex(new byte[]{terminal.typeCode(type)});
                terminal.amountConfirmed = false;
                terminal.state.action = "SET_AMOUNT";
            } else if (handler.statusText.length() > 9 || handler.statusText.length() == 0){
                handler.controller.sendResultObject("onRequestSetAmount", false, "MD36", handler.controller.getErrorMessage("MD36"), "", "",  null);
            } else if (handler.controller.txnType.code == "01") {
                handler.terminal.startTransaction(String.valueOf(Integer.parseInt(handler.statusText.replace(".",""))), "", handler.controller.currencyCode, CallbackHost.TransactionType.CASH);
            } else if (handler.controller.txnType.code == "20") {
                // Refunds send amount alone, without balanceAmount, with txnCount as the other
                // amount; "NA" is replaced by "0.00", which becomes 0.
                handler.terminal.startTransaction(String.valueOf(Long.parseLong(handler.controller.amount.replace(".",""))), String.valueOf(Long.parseLong((handler.controller.txnCount.equals("NA") ? "0.00" : handler.controller.txnCount).replace(".", ""))), handler.controller.currencyCode, CallbackHost.TransactionType.REFUND);
            } else {
                handler.terminal.startTransaction(String.valueOf(Integer.parseInt(handler.statusText.replace(".",""))), "", handler.controller.currencyCode, CallbackHost.TransactionType.GOODS);
            }
        }
    }
}
