package app.emi.sdk;

public class PbocListenerHolderH implements PbocTypeK {
    public final EmvFinishCallback listener;
    /** The same finish callback, through which the answer reaches the kernel. */
    public final EmvFinishCallback owner;

    public PbocListenerHolderH(EmvFinishCallback callback) {
        this.listener = callback;
        this.owner = callback;
    }
}
