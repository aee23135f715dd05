/*
 * Holds the ClearIconHost passed in at construction and nothing else.
 */
package app.ui.listeners2;

public final class WatcherHolder {
    public final ClearIconHost host;

    public WatcherHolder(ClearIconHost clearIconHost) {
        this.host = clearIconHost;
    }
}
