/*
 * Handles touches on the complaint search field and treats a finger lifted over the right-hand
 * compound drawable as a clear action. It empties the field, then reruns the support report search
 * with the blank text, the status flag, the two date fields converted by AppUtils and the status
 * of the checked filter chip. After that it hides the keyboard. Other touches are left to the
 * view.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.response.AppUtils;

public final class ClearTextTouchListener6 implements View.OnTouchListener {
    public final ComplaintSearchFragment host;
    public final View anchor;

    public ClearTextTouchListener6(ComplaintSearchFragment complaintsFragment, View view) {
        this.host = complaintsFragment;
        this.anchor = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        ComplaintSearchFragment complaintsFragment = this.host;
        View anchorView = this.anchor;

        java.util.Objects.requireNonNull(complaintsFragment);

        try {
            //Drawable captures only
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Index 2 of getCompoundDrawables is the right-hand drawable; without one, no
                    // touch clears the field.
                    if (complaintsFragment.searchView.getCompoundDrawables()[2] != null) {

                        // Example: a right edge of 1000 and a drawable 48 wide treat a lift at raw
                        // X 952 or more as a tap on the icon.
                        if (motionEvent.getRawX() >= (complaintsFragment.searchView.getRight() - complaintsFragment.searchView.getCompoundDrawables()[2].getBounds().width())) {

                            complaintsFragment.searchView.setText("");

                            complaintsFragment.searchSupportReports(ComplaintSearchFragment.statusFlag, complaintsFragment.searchView.getText().toString().trim(),
                                    AppUtils.formatDdMmmToMdyDash(complaintsFragment.fromDate.getText().toString().trim()),
                                    AppUtils.formatDdMmmToMdyDash(complaintsFragment.toDate.getText().toString().trim()), complaintsFragment.chipToStatus(complaintsFragment.filterChips.getCheckedChipId()));

                            AppUtils.hideKeyboard(ComplaintSearchFragment.hostActivity, anchorView);

                            // Only this path returns true; every other event returns false, so the
                            // field still handles it.
                            return true;// consume touch even
                        }
                    }
            }
        } catch (Exception exception) {
            // An exception is printed and the touch is reported as unconsumed.
            exception.printStackTrace();
        }
        return false;
    }
}
