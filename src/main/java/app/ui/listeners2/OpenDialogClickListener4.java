package app.ui.listeners2;

import android.view.View;

/**
 * A new AddBankFragment is created on every click and passed to m() with the host's child fragment
 * manager and ClearIconHost.TAG.
 */
public class OpenDialogClickListener4 implements View.OnClickListener {
    public final ClearIconHost host;

    public OpenDialogClickListener4(ClearIconHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        b.p.c.l_2 dialogFragment = new AddBankFragment();
        b.p.c.z childFragmentManager = host.getChildFragmentManager();
        dialogFragment.m(childFragmentManager, ClearIconHost.TAG);
    }
}
