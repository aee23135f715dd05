/*
 * Declares an empty interface with no methods, usable as a marker type.
 */
package app.aeps.util;

public interface TransactionContext {
}
