/*
 * Wraps an EmvFinishCallback so it can be passed as a PbocTypeL.
 */
package app.emi.sdk;

public class PbocListenerHolderG implements PbocTypeL {
    public final EmvFinishCallback listener;

    public PbocListenerHolderG(EmvFinishCallback callback) {
        this.listener = callback;
    }
}
