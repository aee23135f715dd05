package app.bluetooth;

/**
 * Runnable bound to an EmvTerminal and a flag, both fixed at construction.
 */
public class CallbackRunner implements Runnable {
    public final EmvTerminal owner;
    public final boolean enabled;

    public CallbackRunner(EmvTerminal owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (this.owner.listener != null) {
            // No callback is delivered to the listener.
        }
    }
}
