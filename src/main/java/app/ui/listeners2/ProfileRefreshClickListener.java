/*
 * On click, clears the buy button's text and shows coinProgress. After 200 ms it either opens the
 * address dialog or calls purchase(false), depending on the fragment's addressRequired flag.
 * Before the dialog opens, the static ServiceDetailsFragment.savedAddress and savedPincode are
 * filled from the stored B2BUser when the saved values are blank or the text "null".
 */
package app.ui.listeners2;

import android.view.View;

import app.db.LocalStore;
import app.model.B2BUser;
import app.ui.util.UiHelper;

public class ProfileRefreshClickListener implements View.OnClickListener
{
    private final ServiceDetailsFragment fragment;

    public ProfileRefreshClickListener(ServiceDetailsFragment serviceDetailsFragment) {
        this.fragment = serviceDetailsFragment;
    }

    public void onClick(View view)
    {
        fragment.buyCoinButton.setText("");
        // The Runnable runs 200 ms after the progress indicator is made visible.
        UiHelper.setProgressVisibility(fragment.coinProgress, View.VISIBLE).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (fragment.addressRequired)
                {
                    ServiceDetailsFragment.fetchDetails(fragment, false);

                    // Both saved values must be non-empty and not the text "null" for the dialog
                    // to open with them unchanged. Otherwise the else branch first fills them from
                    // the stored user.
                    if (!ServiceDetailsFragment.savedAddress.isEmpty() && ServiceDetailsFragment.savedAddress != null
                            && !ServiceDetailsFragment.savedAddress.equalsIgnoreCase("null")
                            && !ServiceDetailsFragment.savedPincode.isEmpty() && ServiceDetailsFragment.savedPincode != null
                            && !ServiceDetailsFragment.savedPincode.equalsIgnoreCase("null"))
                    {
                        ServiceDetailsFragment.showAddressDialog(fragment, false);
                    } else
                    {
                        LocalStore localStore = new LocalStore(fragment.context);
                        B2BUser user = localStore.getUser();
                        // A stored value replaces the saved one only when it is neither empty nor
                        // "null". A pin code of "0" is skipped too, so user.pinCode "0" leaves
                        // savedPincode unchanged. The dialog opens either way.
                        if (!user.address.equalsIgnoreCase("") && !user.address.equalsIgnoreCase("null"))
                        {
                            if (user.address != null)
                            {
                                ServiceDetailsFragment.savedAddress = user.address;
                            }
                        }

                        if (!user.pinCode.equalsIgnoreCase("") && !user.pinCode.equalsIgnoreCase("null"))
                        {
                            if (user.pinCode != null && !user.pinCode.equalsIgnoreCase("0"))
                            {
                                ServiceDetailsFragment.savedPincode = user.pinCode;
                            }
                        }
                        ServiceDetailsFragment.showAddressDialog(fragment, false);
                    }
                }
                else
                {
                    // Without an address requirement, the saved address is cleared before
                    // purchase(false) runs.
                    ServiceDetailsFragment.savedAddress = "";
                    fragment.purchase(false);
                }
            }
        }, 200);
    }
}
