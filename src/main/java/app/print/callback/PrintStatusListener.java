/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package app.print.callback;

public interface PrintStatusListener {
}
