package app.emi.sdk;

public class PbocListenerHolderH implements PbocTypeK {
    public final EmvFinishCallback listener;

    public PbocListenerHolderH(EmvFinishCallback callback) {
        this.listener = callback;
    }
}
