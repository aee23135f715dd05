package app.transfer.listener;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the money transfer host (DMTDashboard): shows the next step of the transfer in
 * its container.
 */
public interface TransferNavigator {
    /** Shows fragment on top of the current step; back returns to that step. */
    void navigateTo(Fragment fragment);

    /** Shows fragment as the current step. */
    void openFragment(Fragment fragment);

    /** Drops every step shown so far. */
    void clearBackStack();
}
