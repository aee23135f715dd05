package app.bluetooth;

/**
 * A value the trade waits for from the app (the host's online reply): the request that went out,
 * then the value and its state once the app sets it.
 */
public class AsyncResult {
    public enum State { WAITING, SET, CANCELLED }

    public volatile State state = State.WAITING;
    public volatile String value;
    public volatile String request;
}
