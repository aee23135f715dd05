package app.sdk.core;

/**
 * Shared flag of the reader search: set when the user cancels, so a running device search stops.
 */
public class SearchState {
    public static volatile boolean cancelled = false;
}
