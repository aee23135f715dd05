package app.ui.listeners2;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * "Buy Now" in the delivery address dialog: checks the address and the 6-digit pin code, keeps
 * them as the saved address for later orders and places the order (buyOrderType is passed on to
 * purchase). The first failing field shows its error and nothing is sent.
 */
public class BuyNowClickListener implements View.OnClickListener {

    public final ServiceDetailsFragment fragment;
    public final EditText addressInput;
    public final EditText pincodeInput;
    public final boolean buyOrderType;
    public final TextInputLayout pincodeLayout;
    public final TextInputLayout addressLayout;

    public BuyNowClickListener(ServiceDetailsFragment fragment, EditText etAddress, EditText etPincode, boolean buyOrderType,
                               TextInputLayout tilPincode, TextInputLayout tilAddress) {
        this.fragment = fragment;
        this.addressInput = etAddress;
        this.pincodeInput = etPincode;
        this.buyOrderType = buyOrderType;
        this.pincodeLayout = tilPincode;
        this.addressLayout = tilAddress;
    }

    @Override
    public void onClick(View view) {
        String address = addressInput.getText().toString().trim();
        String pincode = pincodeInput.getText().toString().trim();
        addressLayout.setError(null);
        pincodeLayout.setError(null);
        if (address.isEmpty()) {
            addressLayout.setError("Please enter delivery address");
            return;
        }
        if (pincode.length() != 6) {
            pincodeLayout.setError("Please enter valid pin code");
            return;
        }
        ServiceDetailsFragment.savedAddress = address;
        ServiceDetailsFragment.savedPincode = pincode;
        fragment.buyNowButton.setText("");
        fragment.buyProgress.setVisibility(View.VISIBLE);
        fragment.purchase(buyOrderType);
    }
}
