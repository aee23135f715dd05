package app.bluetooth;

/**
 * Runnable bound to an CallbackHost and a flag, both fixed at construction.
 */
public class CallbackRunner implements Runnable {
    public final CallbackHost owner;
    public final boolean enabled;

    public CallbackRunner(CallbackHost owner, boolean enabled) {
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
