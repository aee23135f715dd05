package app.aeps.util;

/**
 * Told when the mini statement receipt sheet it was handed to is dismissed. The default does
 * nothing, so a caller may pass an empty one.
 */
public interface Marker {
    default void onDismissed() {
    }
}
