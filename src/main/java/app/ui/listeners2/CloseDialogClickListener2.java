/*
 * Closes the registration success flow on a tap: the alert dialog is dismissed first, then the
 * hosting activity is finished.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CloseDialogClickListener2 implements View.OnClickListener {

    public final RegistrationSuccessFragment fragment;
    public final AlertDialog dialog;

    public CloseDialogClickListener2(RegistrationSuccessFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // getActivity returns null once the fragment is detached, so this click must arrive while
        // the fragment is still attached.
        fragment.getActivity().finish();
    }

}
