package app.callbacks;

/**
 * Declares no methods; implementing it adds no behaviour.
 */
public interface MarkerCallback {
}
