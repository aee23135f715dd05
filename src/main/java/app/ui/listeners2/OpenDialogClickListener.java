/*
 * Each click creates a new ChildDialogFragment and shows it through the host's child fragment
 * manager under the host's TAG, which ties the dialog to the host fragment.
 */
package app.ui.listeners2;

import android.view.View;

public class OpenDialogClickListener implements View.OnClickListener {

	public final DialogHostFragment fragment;

	public OpenDialogClickListener(DialogHostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ChildDialogFragment dialog = new ChildDialogFragment();
		dialog.show(fragment.getChildFragmentManager(), DialogHostFragment.TAG);
	}
}
