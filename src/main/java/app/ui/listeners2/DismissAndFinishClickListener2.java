package app.ui.listeners2;

import android.view.View;

import androidx.fragment.app.Fragment;

import b.b.c.i_2;

public final class DismissAndFinishClickListener2 implements View.OnClickListener  {
    public final HostFragment owner;
    public final i_2 dialog;

    public DismissAndFinishClickListener2(HostFragment owner, i_2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Fragment owner = this.owner;
        i_2 dialog = this.dialog;
        // The dialog is dismissed before the activity finishes; getActivity() must not be null, so
        // the owner must still be attached.
        dialog.dismiss();
        owner.getActivity().finish();
    }
}
