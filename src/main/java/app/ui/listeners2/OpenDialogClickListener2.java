/*
 * On click, builds a bank selection sheet from the fragment's bank options and shows it through
 * the fragment's child fragment manager under the fragment's tag.
 */
package app.ui.listeners2;

import android.view.View;

public class OpenDialogClickListener2 implements View.OnClickListener {
    public final OfflineRequestFragment owner;
    public OpenDialogClickListener2(OfflineRequestFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BankSelectionSheet bottomSheet = new BankSelectionSheet(owner.bankOptions);
        bottomSheet.show(owner.getChildFragmentManager(), OfflineRequestFragment.TAG);
    }
}
