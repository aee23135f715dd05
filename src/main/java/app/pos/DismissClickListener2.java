/*
 * Closes whichever dialog reported the click, whatever button was pressed, so one instance can
 * serve any dialog button.
 */
package app.pos;

import app.pos.ReceiptPrinter2.DialogHelper;

import android.content.DialogInterface;

public class DismissClickListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

	public DismissClickListener2(DialogHelper dialogHelper) {
	}
}
