/*
 * Handles the server response that lists the status options for the chip fragment. On a success
 * response it replaces fragment.chips with the parsed options and adds one Chip per option to the
 * chip group. Each chip is styled from R.xml.my_chip, gets 10 dp padding and uses the option's id
 * as its view id. The first chip is then checked. Any exception is printed and swallowed, and
 * onError does nothing.
 */
package app.ui.listeners2;

import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import in.co.gurupay.R;

import app.response.ResponseListener;
import app.response.ResponseParser;

public class ChipLoadCallback implements ResponseListener {
    public final ChipFragment fragment;

    @Override
    public void onSuccess(String result) {
        if (result != null) {
            try {
                Log.e("onSuccessResponse: ", result);
                if (ResponseParser.isSuccessResponse(result)) {
                    // Only the list is replaced here. Chip views added by an earlier call stay in
                    // chipGroup, so a second success appends another set.
                    fragment.chips.clear();
                    fragment.chips = ResponseParser.parseStatusOptions(result.trim());

                    for (int i = 0; i < fragment.chips.size(); i++) {
                        Chip chip = new Chip(fragment.getActivity(), null);
                        chip.setChipDrawable(ChipDrawable.createFromResource(fragment.getActivity(), R.xml.my_chip));
                        String chipName = fragment.chips.get(i).name;
                        // Converts 10 dp to pixels for this screen: at density 2.0 this gives 20
                        // px.
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, fragment.getResources().getDisplayMetrics());
                        chip.setPadding(padding, padding, padding, padding);
                        chip.setText(chipName);

                        // Every chip has unique ID
                        chip.setId(Integer.parseInt(fragment.chips.get(i).id));
                        fragment.chipGroup.addView(chip);
                    }
                    // Checks the first option by its id. Ids must be numeric strings; otherwise
                    // parseInt throws and the catch below prints the error.
                    fragment.chipGroup.check(Integer.parseInt(fragment.chips.get(0).id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An error response leaves the chips and the chip group unchanged.
     */
    @Override
    public void onError(String error) {
    }

    public ChipLoadCallback(ChipFragment chipFragment) {
        this.fragment = chipFragment;
    }
}
