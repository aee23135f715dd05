package app.ui.listeners2;

/**
 * Fragment tag of the deposit status screen. StatusRefreshTask compares the fragment's tag with
 * this very String to choose the deposit status request.
 */
public final class DepositTag {
    public static final String ID = "DepositStatus";

    private DepositTag() {
    }
}
