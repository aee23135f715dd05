package com.pos.app.emv;

import com.pos.app.TransactionFlow;

/**
 * What a chip card search carries to its result: the amount to charge and the caller to tell
 * when the search fails.
 */
public class IccSearchCallback {
    /** The object that started the search, holding its failure callback. */
    public static class Caller {
        public TransactionFlow.Callback callback;

        public Caller(TransactionFlow.Callback callback) {
            this.callback = callback;
        }
    }

    public String amount;
    public Caller caller;

    public IccSearchCallback(String amount, Caller caller) {
        this.amount = amount;
        this.caller = caller;
    }
}
