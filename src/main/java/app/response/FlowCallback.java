package app.response;

/**
 * Marker interface that declares no methods.
 */
public interface FlowCallback {
}
