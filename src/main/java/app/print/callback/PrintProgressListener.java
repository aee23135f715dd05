/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package app.print.callback;

public interface PrintProgressListener {
}
