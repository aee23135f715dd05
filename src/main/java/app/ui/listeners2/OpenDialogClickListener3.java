/*
 * Each click builds a new OptionsDialogFragment and shows it through the host's child fragment
 * manager under DialogHostFragment.TAG, so the dialog is tied to the host fragment.
 */
package app.ui.listeners2;

import android.view.View;

/**
 * Listener for optionsBtn click.
 */
public final class OpenDialogClickListener3 implements View.OnClickListener {

    public final DialogHostFragment fragment;

    public OpenDialogClickListener3(DialogHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        new OptionsDialogFragment().show(fragment.getChildFragmentManager(), DialogHostFragment.TAG);
    }
}
