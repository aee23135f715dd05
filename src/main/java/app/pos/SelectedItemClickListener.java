/*
 * Handles a choice from an item-list dialog by opening a confirmation dialog. Only pressing Ok
 * sends the chosen index to the remote PBOC service through the listener's handler session;
 * closing the dialog any other way selects nothing.
 */
package app.pos;

import app.pos.ReceiptPrinter2.DialogHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.RemoteException;

import app.pos.emv.PbocListener;
import app.pos.emv.PbocListenerHolder;

public class SelectedItemClickListener implements DialogInterface.OnClickListener {

	public final DialogHelper dialogHelper;
	public final PbocListener mListener;

	public SelectedItemClickListener(DialogHelper dialogHelper, PbocListener pbocType) {
		this.dialogHelper = dialogHelper;
		this.mListener = pbocType;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogHelper.owner.context);
		builder.setTitle("Your Selected Item is");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener must be a PbocListenerHolder, otherwise this cast throws
				// ClassCastException. A RemoteException is only printed.
				PbocListenerHolder holder = (PbocListenerHolder) mListener;
				try {
					holder.handler.session.remoteService.selectItem(item);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		builder.show();

	}

}
