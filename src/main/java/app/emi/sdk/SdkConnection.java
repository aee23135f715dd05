package app.emi.sdk;

/**
 * Connection of a card search to the terminal SDK.
 */
public class SdkConnection {
    /** Listener the card search is started for (the amount entry that asked for it). */
    public interface ListenerCallback {
    }
}
