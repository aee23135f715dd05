/*
 * Marker interface with no methods, implemented by PbocListenerHolderH.
 */
package app.emi.sdk;

public interface PbocTypeK {

}
