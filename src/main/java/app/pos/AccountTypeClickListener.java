/*
 * Handles a tap on one row of the owning TransactionHandler's account-type list, using the stored
 * position to look up the row's label in owner.labels. For checking, saving or current, it writes
 * the account type into the session's transaction map. It then either marks the transaction
 * pending or hands it to the session's transaction handling. Any other label stores the position
 * as the terminal handler's selected account and moves the EMV flow's PIN state to SET. Every path
 * shows a processing message and hides the signature container.
 */
package app.pos;

import android.view.View;

import app.bluetooth.EmvFlow;

public class AccountTypeClickListener implements View.OnClickListener {
    public final TransactionHandler owner;
    /**
     * Index into owner.labels for the row this listener serves; the default branch also uses it as
     * the selected account number.
     */
    public final int position;

    public AccountTypeClickListener(TransactionHandler owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * Implements {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {
        String label = owner.labels[position];
        Logger.logMessage("-------listButtonClickEvent-------" + label);
        // Matching ignores case, so "Checking" and "CHECKING" both take the first branch; any
        // label other than the three names falls to default.
        switch (label.toUpperCase()) {
            case "CHECKING":
                // Send to transaction handler
                TransactionHandler.session.showCommand("Processing...");
                owner.signatureContainer.setVisibility(View.GONE);
                // The map is fetched, edited and written back, so the account type is added to
                // whatever the session already holds for this transaction.
                owner.extraData = TransactionHandler.session.getTxnMap();
                owner.extraData.put("accountType", "checking");
                TransactionHandler.session.setTransactionMap(owner.extraData);
                // USB transport, or a QPOS or MPOS device type, goes to sendTxnPending; any other
                // combination, including a null transport with another device type, goes to
                // handleTransaction. Transport is null-checked before lowercasing, and deviceType
                // is compared from the constant side, so a null there just fails the match.
                if ((owner.transport != null && owner.transport.toLowerCase().equals("usb")) || "QPOS".equalsIgnoreCase(TransactionHandler.session.deviceType) || "MPOS".equalsIgnoreCase(TransactionHandler.session.deviceType)) {
                    TransactionHandler.session.sendTxnPending();
                } else {
                    TransactionHandler.session.handleTransaction();
                }
                break;
            case "SAVING":
                TransactionHandler.session.showCommand("Processing...");
                owner.signatureContainer.setVisibility(View.GONE);
                owner.extraData = TransactionHandler.session.getTxnMap();
                owner.extraData.put("accountType", "saving");
                TransactionHandler.session.setTransactionMap(owner.extraData);
                if ((owner.transport != null && owner.transport.toLowerCase().equals("usb")) || "QPOS".equalsIgnoreCase(TransactionHandler.session.deviceType) || "MPOS".equalsIgnoreCase(TransactionHandler.session.deviceType)) {
                    TransactionHandler.session.sendTxnPending();
                } else {
                    TransactionHandler.session.handleTransaction();
                }

                break;
            case "CURRENT":
                TransactionHandler.session.showCommand("Processing...");
                owner.signatureContainer.setVisibility(View.GONE);
                owner.extraData = TransactionHandler.session.getTxnMap();
                owner.extraData.put("accountType", "current");
                TransactionHandler.session.setTransactionMap(owner.extraData);
                if ((owner.transport != null && owner.transport.toLowerCase().equals("usb")) || "QPOS".equalsIgnoreCase(TransactionHandler.session.deviceType) || "MPOS".equalsIgnoreCase(TransactionHandler.session.deviceType)) {
                    TransactionHandler.session.sendTxnPending();
                } else {
                    TransactionHandler.session.handleTransaction();
                }
                break;
            default:
                TransactionHandler.session.showCommand("Processing...");
                // The list index itself becomes the selected account; for example, tapping the
                // third row stores 2.
                TransactionHandler.session.terminalHandler.selectedAccount = position;
                // Unlike the named branches, this path leaves the transaction map unchanged and
                // only advances the PIN state.
                TransactionHandler.session.terminalHandler.emvFlow.pinState = EmvFlow.PinState.SET;
                owner.signatureContainer.setVisibility(View.GONE);
        }
    }
}
