/*
 * Click handler for the product-code dialog. An empty or all-blank PIN field gets an error, and
 * the dialog stays open. Otherwise it closes the dialog, stores the text in passwordField and
 * sends message 1002.
 */
package app.pos;

import android.app.Dialog;
import android.view.View;

public class ProductCodeClickListener implements View.OnClickListener {

	public final PosApplication terminal;
	public final Dialog dialog;
	public ProductCodeClickListener(PosApplication terminal, Dialog dialog) {
		this.terminal = terminal;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String passWord = terminal.pinEditText.getText().toString();
		if (passWord == null || passWord.trim().equals("")
				|| passWord.length() == 0) {
			terminal.pinEditText.setError("Enter Product Code");

		} else {
			dialog.dismiss();
			terminal.passwordField = passWord;
			terminal.getTxnMap().toString();

			terminal.sendMessage(1002);
		}
	}
}
