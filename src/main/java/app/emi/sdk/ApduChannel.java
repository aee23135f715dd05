/*
 * Marker interface with no methods, implemented by PbocListenerHolderF.
 */
package app.emi.sdk;

public interface ApduChannel {

}
