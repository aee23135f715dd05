package app.response;

/**
 * Holder of the placeholder shown while a status image loads.
 */
public class Placeholder {

    /** A screen that shows the placeholder. */
    public interface Owner {
    }
}
