/*
 * Marker interface with no methods, implemented by PbocListenerHolderG.
 */
package app.emi.sdk;

public interface PbocTypeL {

}
