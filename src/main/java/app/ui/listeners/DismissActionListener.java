package app.ui.listeners;

import android.view.View;

/**
 * Action of an information snackbar: the snackbar dismisses itself on the tap, so nothing else is
 * done.
 */
public final class DismissActionListener implements View.OnClickListener {
    public static final DismissActionListener INSTANCE = new DismissActionListener();

    @Override
    public void onClick(View view) {
    }
}
