package app.emi.sdk;

/**
 * The application choices of an EMV run, tied to the run's finish callback (owner), whose
 * transaction context passes the choice to the kernel.
 */
public class PbocListenerHolder implements PbocType {
    public final EmvFinishCallback owner;

    public PbocListenerHolder(EmvFinishCallback owner) {
        this.owner = owner;
    }
}
