/*
 * Turns a tap on the search box's trailing icon into a clear-and-search action for a chip-filtered
 * search fragment. When the finger lifts within the icon's width of the box's right edge, it
 * empties the text and reruns the search with the current date range and checked chip. It then
 * hides the keyboard.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.response.AppUtils;

import java.util.Objects;

public final class ClearTextTouchListener2 implements View.OnTouchListener {
    public final ChipSearchFragment fragment;
    public final View view;

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        ChipSearchFragment chipSearchFragment = this.fragment;
        View view = this.view;
        Objects.requireNonNull(chipSearchFragment);
        // Index 2 of getCompoundDrawables is the right-hand drawable. For example, with a right
        // edge of 1000 and a 48-pixel icon, a raw x of 952 or more counts as a tap on the icon.
        try {
            // A tap on the trailing drawable clears the search box and searches again.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && chipSearchFragment.searchInput.getCompoundDrawables()[2] != null && motionEvent.getRawX() >= chipSearchFragment.searchInput.getRight() - chipSearchFragment.searchInput.getCompoundDrawables()[2].getBounds().width()) {
                chipSearchFragment.searchInput.setText("");
                chipSearchFragment.search(ChipSearchFragment.searchType, chipSearchFragment.searchInput.getText().toString().trim(), AppUtils.formatDdMmmToMdyDash(chipSearchFragment.fromDateInput.getText().toString().trim()), AppUtils.formatDdMmmToMdyDash(chipSearchFragment.toDateInput.getText().toString().trim()), chipSearchFragment.getChipFilter(chipSearchFragment.chipGroup.getCheckedChipId()));
                AppUtils.hideKeyboard(ChipSearchFragment.activity, view);
                return true;
            }
        } catch (Exception e) {
            // A failure is printed and falls through to return false, which leaves the touch to
            // default handling.
            e.printStackTrace();
        }
        return false;
    }

    public ClearTextTouchListener2(ChipSearchFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
