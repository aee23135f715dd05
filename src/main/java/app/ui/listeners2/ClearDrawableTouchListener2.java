/*
 * Same clear-icon handler for the AepsSupportFragment search field, except that dateFilterEnabled
 * is left as it is, so the rerun search keeps whatever date filtering the screen already had. A
 * release over the right drawable clears the text and searches with the dates converted by
 * formatDdMmmToMdyDash and the checked chip's status. It then hides the keyboard and returns true;
 * other touches return false.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.response.AppUtils;

public final class ClearDrawableTouchListener2 implements View.OnTouchListener {
    public final AepsSupportFragment owner;
    public final View view;

    public ClearDrawableTouchListener2(AepsSupportFragment formScreen, View view) {
        owner = formScreen;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AepsSupportFragment formScreen = owner;
        View view = this.view;
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // compound drawable index 2 is the right-hand one
                if (formScreen.searchView.getCompoundDrawables()[2] != null) {
                    if (event.getRawX() >= (formScreen.searchView.getRight() - formScreen.searchView.getCompoundDrawables()[2].getBounds().width())) {
                        // your action for drawable click event
                        formScreen.searchView.setText("");
                        // The search text read here comes from the just-cleared field, so the
                        // search runs with no text filter.
                        formScreen.searchSupportReports(AepsSupportFragment.dateFilterEnabled, formScreen.searchView.getText().toString().trim(),
                                AppUtils.formatDdMmmToMdyDash(formScreen.fromDateInput.getText().toString().trim()), AppUtils.formatDdMmmToMdyDash(formScreen.toDateInput.getText().toString().trim()), formScreen.chipToStatus(formScreen.chipGroup.getCheckedChipId()));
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
