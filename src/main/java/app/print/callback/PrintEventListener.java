/*
 * Declares an empty interface that adds no methods to implementers.
 */
package app.print.callback;

public interface PrintEventListener {
}
