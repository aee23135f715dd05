/*
 * Touch handler that makes the right-hand drawable of the AepsSupportFragment search field act as
 * a clear button. A finger lifted over that drawable empties the field, turns on the shared date
 * filter and reruns the support-report search with the current dates and chip status. It then
 * hides the keyboard and consumes the event; any other touch returns false, so the field handles
 * it normally.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.response.AppUtils;

public final class ClearDrawableTouchListener implements View.OnTouchListener {
    public final AepsSupportFragment owner;
    public final View view;

    public ClearDrawableTouchListener(AepsSupportFragment complaintScreen, View view) {
        owner = complaintScreen;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AepsSupportFragment screen = owner;
        View view = this.view;
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // compound drawable index 2 is the right-hand one
                if (screen.searchView.getCompoundDrawables()[2] != null) {
                    // Hit test: with getRight at 1000 and a 60 px drawable, a release at rawX 940
                    // or more counts as a tap on the icon.
                    if (event.getRawX() >= (screen.searchView.getRight() - screen.searchView.getCompoundDrawables()[2].getBounds().width())) {
                        // your action for drawable click event
                        screen.searchView.setText("");
                        AepsSupportFragment.dateFilterEnabled = true; // enable date search now
                        screen.searchSupportReports(AepsSupportFragment.dateFilterEnabled, screen.searchView.getText().toString().trim(),
                                AppUtils.formatDdMmmToMdyDash(screen.fromDateInput.getText().toString().trim()), AppUtils.formatDdMmmToMdyDash(screen.toDateInput.getText().toString().trim()), screen.chipToStatus(screen.chipGroup.getCheckedChipId()));
                        AppUtils.hideKeyboard(AepsSupportFragment.hostActivity, view);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
