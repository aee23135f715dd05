/*
 * Implements ClickHandler by holding a final Presenter passed in at construction.
 */
package app.bbps.fragment;

import app.print.callback.ClickHandler;

public class DelegateHolder implements ClickHandler {
    public final Presenter presenter;

    public DelegateHolder(Presenter presenter) {
        this.presenter = presenter;
    }
}
