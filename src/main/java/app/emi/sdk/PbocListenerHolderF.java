/*
 * Wraps an EmvFinishCallback so it can be passed as an ApduChannel.
 */
package app.emi.sdk;

public class PbocListenerHolderF implements ApduChannel {
    public final EmvFinishCallback listener;

    public PbocListenerHolderF(EmvFinishCallback callback) {
        this.listener = callback;
    }
}
