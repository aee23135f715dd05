/*
 * Click listener that calls dismiss on its ServiceDetailsFragment, so any view it is set on acts
 * as a close button.
 */
package app.ui.listeners2;

import android.view.View;

public final class RefreshClickListener3 implements View.OnClickListener  {
    public final ServiceDetailsFragment owner;

    public RefreshClickListener3(ServiceDetailsFragment owner) {
        this.owner = owner;
    }

    /**
     * Every click closes the dialog.
     */
    @Override
    public final void onClick(View it) {
        owner.dismiss();
    }
}
