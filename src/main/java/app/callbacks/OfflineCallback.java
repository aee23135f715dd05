package app.callbacks;

/**
 * Implemented by the callback of the offline deposit request form, which also receives the picked
 * deposit mode (ItemCallback).
 */
public interface OfflineCallback {
}
