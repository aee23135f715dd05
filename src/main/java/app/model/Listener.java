package app.model;

/**
 * Listener a saving-account form step hands to the sheets it opens.
 */
public interface Listener {
}
