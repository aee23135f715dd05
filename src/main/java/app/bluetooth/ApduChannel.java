package app.bluetooth;

/**
 * A channel to the card reader that sends a command frame and waits for the reply frame.
 */
public interface ApduChannel {
    void send(ApduCommand command);

    /** The reply, or null when none came within timeoutSeconds. */
    ApduResponse receive(int timeoutSeconds);
}
