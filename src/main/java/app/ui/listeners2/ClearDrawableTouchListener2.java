package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.response.AppUtils;

/**
 * Same clear-on-drawable handling as the complaint screen. It does not touch dateFilterEnabled,
 * though; the current value is passed as is.
 */
public final class ClearDrawableTouchListener2 implements View.OnTouchListener {
    public final AepsSupportFragment owner;
    public final View view;

    public ClearDrawableTouchListener2(AepsSupportFragment formScreen, View view2) {
        owner = formScreen;
        view = view2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AepsSupportFragment formScreen2 = owner;
        View view = this.view;
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // compound drawable index 2 is the right-hand one
                if (formScreen2.searchView.getCompoundDrawables()[2] != null) {
                    // A hit is a release within one drawable width of the field's right edge.
                    if (event.getRawX() >= (formScreen2.searchView.getRight() - formScreen2.searchView.getCompoundDrawables()[2].getBounds().width())) {
                        // your action for drawable click event
                        formScreen2.searchView.setText("");
                        formScreen2.searchSupportReports(AepsSupportFragment.dateFilterEnabled, formScreen2.searchView.getText().toString().trim(),
                                AppUtils.formatDdMmmToMdyDash(formScreen2.fromDateInput.getText().toString().trim()), AppUtils.formatDdMmmToMdyDash(formScreen2.toDateInput.getText().toString().trim()), formScreen2.chipToStatus(formScreen2.chipGroup.getCheckedChipId()));
                        AppUtils.hideKeyboard(AepsSupportFragment.hostActivity, view);
                        // Consumes only hits. Other touches fall through to normal editing.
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
