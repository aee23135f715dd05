/*
 * Applies a pincode picked from the selection list to the pincode field: it logs the choice, fills
 * the field, marks it with a done icon and closes the picker dialog.
 */
package app.ui.listeners2;

import android.text.InputFilter;
import android.text.InputType;

import app.adapter.PincodeAdapter;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class PincodeItemClickListener implements PincodeAdapter.ItemClickCallback {

    public final CustomerDetailsFragment2 fragment;

    public PincodeItemClickListener(CustomerDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        StringBuilder builder = UiHelper.appendToNewBuilder("Pincode onItemClick: ");
        UiHelper.appendAndLogError(builder, fragment.pincodes.get(position), CustomerDetailsFragment2.TAG);
        // The field is limited to 40 characters.
        fragment.pincodeField.setInputType(InputType.TYPE_CLASS_TEXT);
        // setFilters replaces any filters already on the field, and since it runs before setText
        // the limit also cuts the inserted value, so a 45-character entry shows its first 40.
        fragment.pincodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        fragment.pincodeField.setText(fragment.pincodes.get(position));
        fragment.pincodeField.setSelection(fragment.pincodeField.getText().length());
        fragment.pincodeLayout.setEndIconDrawable(fragment.getActivity().getDrawable(R.drawable.ic_done));
        fragment.dialog.dismiss();
    }
}
