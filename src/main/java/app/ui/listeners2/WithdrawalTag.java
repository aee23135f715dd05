package app.ui.listeners2;

/**
 * Fragment tag of the withdrawal status screen. StatusRefreshTask compares the fragment's tag with
 * this very String to choose the withdrawal status request.
 */
public final class WithdrawalTag {
    public static final String ID = "WithdrawalStatus";

    private WithdrawalTag() {
    }
}
