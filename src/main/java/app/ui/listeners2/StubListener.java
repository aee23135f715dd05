/*
 * An empty Listener implementation; the constructor's fragment argument is ignored.
 */
package app.ui.listeners2;

import app.model.Listener;

public class StubListener implements Listener {

    public StubListener(CustomerDetailsFragment2 fragment) {}
}
