/*
 * Wraps an SdkConnection listener callback and a name as a ReceiptPrinter2 event callback, storing
 * both at construction.
 */
package app.emi.sdk;

import app.pos.ReceiptPrinter2;

public class ListenerAdapter implements ReceiptPrinter2.EventCallback {
    public final SdkConnection.ListenerCallback listener;
    public final String name;

    public ListenerAdapter(SdkConnection.ListenerCallback listener, String name) {
        this.listener = listener;
        this.name = name;
    }
}
