package app.transfer.listener;

/**
 * Told by the verification dialog what to do once the OTP is verified: a sender's verification
 * goes on with onAlmostDone, a beneficiary's with onNavigate. Each listener overrides the step it
 * handles; the other one does nothing.
 */
public interface NavigationListener {
    default void onNavigate() {
    }

    default void onAlmostDone() {
    }
}
