/*
 * On click, clears the buy button text and shows the amount progress. After 200 ms it either opens
 * the address dialog once an address and pincode have been gathered, or clears the address and
 * purchases directly. The fragment's addressRequired flag picks the branch.
 */
package app.ui.listeners2;

import android.view.View;

import app.db.LocalStore;
import app.model.B2BUser;
import app.ui.util.UiHelper;

public class RefreshClickListener2 implements View.OnClickListener {
    public final ServiceDetailsFragment owner;
    public RefreshClickListener2(ServiceDetailsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.buyAmountButton.setText("");
        UiHelper.setProgressVisibility(owner.amountProgress, View.VISIBLE).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(owner.addressRequired){
                    ServiceDetailsFragment.fetchDetails(owner, true);
                    // The saved values are used as they are only when both address and pincode are
                    // non-empty and not the text "null". Otherwise the stored user's address and
                    // pincode replace whichever of them is usable, and the dialog opens in both
                    // cases.
                    if(!owner.savedAddress.isEmpty() && owner.savedAddress != null && !owner.savedAddress.equalsIgnoreCase("null")
                            && !owner.savedPincode.isEmpty() && owner.savedPincode != null && !owner.savedPincode.equalsIgnoreCase("null")){
                        ServiceDetailsFragment.showAddressDialog(owner, true);
                    }else {
                        B2BUser userDetails = new LocalStore(owner.context).getUser();
                        if(!userDetails.address.equalsIgnoreCase("") && !userDetails.address.equalsIgnoreCase("null") && userDetails.address != null){
                            owner.savedAddress = userDetails.address;
                        }
                        // A stored pincode of "0" also counts as missing, so in that case
                        // savedPincode keeps its current value.
                        if(!userDetails.pinCode.equalsIgnoreCase("") && !userDetails.pinCode.equalsIgnoreCase("null") && userDetails.pinCode != null && !userDetails.pinCode.equalsIgnoreCase("0")){
                            owner.savedPincode = userDetails.pinCode;
                        }
                        ServiceDetailsFragment.showAddressDialog(owner, true);
                    }
                }else {
                    owner.savedAddress = "";
                    owner.purchase(true);
                }
            }
        }, 200L);
    }
}
