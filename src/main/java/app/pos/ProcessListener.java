package app.pos;

import app.pos.ActionEvents.TransactionType;

/**
 * A component that runs a payment action and can say which one it is on.
 */
public interface ProcessListener {
    TransactionType getSession();
}
