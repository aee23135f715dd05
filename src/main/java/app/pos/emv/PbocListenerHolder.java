package app.pos.emv;

import app.emi.sdk.KernelChoice;
import app.emi.sdk.TransactionContext;

/**
 * A selection dialog's items, tied to the transaction whose kernel gets the chosen item
 * (handler.session.remoteService).
 */
public class PbocListenerHolder implements PbocListener {
    /** The transaction's kernel connection. */
    public static class Session {
        public final KernelChoice remoteService;

        public Session(KernelChoice remoteService) {
            this.remoteService = remoteService;
        }
    }

    /** The transaction the dialog belongs to. */
    public static class Handler {
        public final Session session;

        public Handler(Session session) {
            this.session = session;
        }
    }

    public final Handler handler;

    public PbocListenerHolder(TransactionContext context) {
        this.handler = new Handler(new Session(context.service));
    }
}
