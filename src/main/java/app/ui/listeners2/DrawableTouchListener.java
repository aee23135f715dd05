/*
 * Makes the right-hand icon of the party search field work as a clear button. When a touch ends
 * over that icon, it empties the field and reloads the list. The reload passes the request type,
 * the empty search text, the start and end dates converted by formatDdMmmToMdyDash, and the
 * checked chip's status. It then hides the keyboard and consumes the touch. Other touches return
 * false, so the field handles them as usual.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.response.AppUtils;

import java.util.Objects;

public final class DrawableTouchListener implements View.OnTouchListener {
    public final PartyFragment fragment;
    public final View anchorView;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        PartyFragment fragment = this.fragment;
        View view = this.anchorView;
        Objects.requireNonNull(fragment);
        try {
            // Index 2 is the right drawable. A hit needs rawX >= right minus the icon width: with
            // right 1000 and icon 48, rawX must be at least 952.
            if (event.getAction() == MotionEvent.ACTION_UP && fragment.searchField.getCompoundDrawables()[2] != null &&
                    event.getRawX() >= fragment.searchField.getRight() - fragment.searchField.getCompoundDrawables()[2].getBounds().width()) {
                // The field is cleared before loadList, so the reload passes an empty search
                // string.
                fragment.searchField.setText("");
                fragment.loadList(PartyFragment.requestType, fragment.searchField.getText().toString().trim(),
                        AppUtils.formatDdMmmToMdyDash(fragment.startEdit.getText().toString().trim()),
                        AppUtils.formatDdMmmToMdyDash(fragment.endEdit.getText().toString().trim()),
                        fragment.chipToStatus(fragment.chipGroup.getCheckedChipId()));
                AppUtils.hideKeyboard(PartyFragment.activity, view);
                return true;
            }
        } catch (Exception e) {
            // If the reload throws, the error is printed and the touch is reported as not handled.
            e.printStackTrace();
        }
        return false;
    }

    public DrawableTouchListener(PartyFragment partyFragment, View view) {
        this.fragment = partyFragment;
        this.anchorView = view;
    }
}
