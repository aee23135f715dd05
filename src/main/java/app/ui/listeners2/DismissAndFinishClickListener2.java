/*
 * On click, dismisses the held AlertDialog and then finishes the activity hosting the
 * HostFragment, so the whole screen closes, not only the dialog.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

public final class DismissAndFinishClickListener2 implements View.OnClickListener  {
    public final HostFragment owner;
    public final AlertDialog dialog;

    public DismissAndFinishClickListener2(HostFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Fragment owner = this.owner;
        AlertDialog dialog = this.dialog;
        dialog.dismiss();
        // getActivity() is null once the fragment is detached, so this click depends on the
        // fragment still being attached.
        owner.getActivity().finish();
    }
}
