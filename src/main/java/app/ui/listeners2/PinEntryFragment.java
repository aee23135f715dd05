package app.ui.listeners2;

import in.lorvitor.app.ui.PinView;

/**
 * Base of screens that take a PIN in a PinView. screen is the screen holding that view (the
 * fragment itself); LineColorResetRunnable turns its line white again after an error.
 */
public class PinEntryFragment extends BaseFragment {
    public PinEntryFragment screen = this;
    public PinView pinView;
}
