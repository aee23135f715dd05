/*
 * Clears a search field and resets its list filter when a finger is lifted on the field's end
 * icon; every other touch is left to the field.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.adapters.SearchAdapter;
import app.adapters.SearchFilter;

import java.util.Objects;

public final class ClearTextTouchListener4 implements View.OnTouchListener {

    public final ComplaintsFragment owner;

    public ClearTextTouchListener4(ComplaintsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ComplaintsFragment owner = this.owner;
        try {
            int action = event.getAction();
            // Index 2 of getCompoundDrawables is the right drawable; with getRight() at 1000 and a
            // 48-pixel icon, a release at rawX 952 or more counts as a tap on it, with rawX
            // measured on screen and getRight() relative to the parent.
            if (action == MotionEvent.ACTION_UP && owner.searchField.getCompoundDrawables()[2] != null && event.getRawX() >= owner.searchField.getRight() - owner.searchField.getCompoundDrawables()[2].getBounds().width()) {
                owner.searchField.setText("");
                SearchAdapter adapter = owner.adapter;
                Objects.requireNonNull(adapter);
                // After the clear the trimmed text is empty, so the filter runs with "". A null
                // adapter throws at the check above, lands in the catch, and the touch is not
                // consumed.
                new SearchFilter(adapter).filter(owner.searchField.getText().toString().trim());
                return true;
            }
        } catch (Exception e) {
                e.printStackTrace();
            }
        return false;
    }
}
