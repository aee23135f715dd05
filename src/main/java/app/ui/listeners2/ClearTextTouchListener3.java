/*
 * Clears TopListScreen's search input when a tap ends over its right compound drawable, then
 * restores the full list and hides the empty-state views. Only that case returns true; other
 * touches keep default handling.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

public final class ClearTextTouchListener3 implements View.OnTouchListener {
    public final TopListScreen owner;

    public ClearTextTouchListener3(TopListScreen screen) {
        this.owner = screen;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right slot in the left, top, right, bottom array from
        // getCompoundDrawables.
        int drawableRight = 2;
        boolean result = false;
        try {
            // The check runs once per tap, on release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean hasClearIcon = owner.searchInput.getCompoundDrawables()[drawableRight] != null;
                // The tap counts when raw X reaches the view's right edge minus the icon width;
                // for example, right 1000 and icon width 60 accept X of 940 or more.
                if (hasClearIcon && event.getRawX() >= (owner.searchInput.getRight() - owner.searchInput.getCompoundDrawables()[drawableRight].getBounds().width())) {
                    owner.searchInput.setText("");
                    // Refilling filteredList in place and then notifying redraws the list with
                    // every entry from originalList.
                    owner.filteredList.clear();
                    owner.filteredList.addAll(owner.originalList);
                    owner.adapter.notifyDataSetChanged();

                    // The empty-state views are swapped back only if they are showing; otherwise
                    // the list is already visible.
                    if (owner.emptyLayout.getVisibility() == View.VISIBLE) {
                        owner.emptyLayout.setVisibility(View.GONE);
                        owner.emptyText.setVisibility(View.GONE);
                        owner.listView.setVisibility(View.VISIBLE);
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
