/*
 * Declares no methods; TransactionDialog casts its callback of this type to PosApplication before
 * each use.
 */
package app.pos;

public interface DialogCallback {
}
