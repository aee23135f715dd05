/*
 * An empty marker interface that declares no methods.
 */
package app.pos;

public interface PosCallback {
}
