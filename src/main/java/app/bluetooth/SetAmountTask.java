package app.bluetooth;

import app.pos.CardTransactionHandler;
import app.pos.ByteUtils;
import java.util.Locale;
import java.util.Objects;

public class SetAmountTask implements Runnable {
    public final CallbackHost presenter;

    public SetAmountTask(CallbackHost h){
        presenter = h;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback cb = presenter.callback;
        if (cb != null){
            CardTransactionHandler xcb = (CardTransactionHandler)cb;
            xcb.terminal.entryMode = "01";
            // The shown amount is amount plus balanceAmount to two decimals: "10.50" and "2.25"
            // give "12.75". Locale.US keeps the dot that replace(".", "") strips below.
            xcb.statusText = String.format(Locale.US, "%.2f", Double.parseDouble(xcb.controller.amount) + Double.parseDouble(xcb.controller.balanceAmount));
            // Code "30" is an inquiry: both amounts are cleared and only the currency and type are
            // set before the SET_AMOUNT action.
            if (xcb.controller.txnType.code == "30") {
                CallbackHost terminal = xcb.terminal;
                String currency = xcb.controller.currencyCode;
                CallbackHost.TransactionType type = CallbackHost.TransactionType.INQUIRY;
                Objects.requireNonNull(terminal);
                int logLevel = LogConfig.level;
                terminal.amount = "";
                terminal.otherAmount = "";
                terminal.currencyCode = currency;
                terminal.transactionTypeHex = ByteUtils.bytesToHex(new byte[]{terminal.typeCode(type)});
                terminal.amountConfirmed = false;
                terminal.state.action = "SET_AMOUNT";
            } else if (xcb.statusText.length() > 9 || xcb.statusText.length() == 0){
                xcb.controller.sendResultObject("onRequestSetAmount", false, "MD36", xcb.controller.getErrorMessage("MD36"), "", "",  null);
            } else if (xcb.controller.txnType.code == "01") {
                // Dropping the dot gives minor units: "12.75" becomes 1275. The 9-character limit
                // keeps the value inside int range.
                xcb.terminal.startTransaction(String.valueOf(Integer.parseInt(xcb.statusText.replace(".",""))), "", xcb.controller.currencyCode, CallbackHost.TransactionType.CASH);
            } else if (xcb.controller.txnType.code == "20") {
                // Refunds use amount rather than the summed text, with txnCount as the other
                // amount; "NA" counts as 0.
                xcb.terminal.startTransaction(String.valueOf(Long.parseLong(xcb.controller.amount.replace(".",""))), String.valueOf(Long.parseLong((xcb.controller.txnCount.equals("NA") ? "0.00" : xcb.controller.txnCount).replace(".", ""))), xcb.controller.currencyCode, CallbackHost.TransactionType.REFUND);
            } else {
                xcb.terminal.startTransaction(String.valueOf(Integer.parseInt(xcb.statusText.replace(".",""))), "", xcb.controller.currencyCode, CallbackHost.TransactionType.GOODS);
            }
        }
    }
}
