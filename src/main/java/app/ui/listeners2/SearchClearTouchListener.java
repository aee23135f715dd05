/*
 * Clears the search when a touch is lifted over the right-hand drawable of the owner's search
 * field. It empties the text and items, starts the shimmer and posts RefreshTask to run 400 ms
 * later.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class SearchClearTouchListener implements View.OnTouchListener {
    public final SearchListScreen owner;

    public SearchClearTouchListener(SearchListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable.
        final int DRAWABLE_RIGHT = 2;
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (owner.searchField.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                    // A touch counts when its raw x is within the drawable's width of the field's
                    // right edge. For example, right 1000 with a 60 px drawable accepts x from 940
                    // up.
                    if (event.getRawX() >= (owner.searchField.getRight() - owner.searchField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        owner.searchField.setText("");
                        owner.items.clear();
                        owner.adapter.notifyDataSetChanged();
                        owner.shimmerLayout.setVisibility(View.VISIBLE);
                        owner.shimmerLayout.startShimmer();

                        new Handler().postDelayed(new RefreshTask(owner), 400);
                        // If the no-results view was showing, it is hidden together with the
                        // shimmer that was just started, and listLayout is shown instead.
                        if (owner.noResultsLayout.getVisibility() == View.VISIBLE) {
                            owner.noResultsLayout.setVisibility(View.GONE);
                            owner.shimmerLayout.setVisibility(View.GONE);
                            owner.listLayout.setVisibility(View.VISIBLE);
                        }
                        // Returning true consumes the lift. Every other touch returns false, so
                        // the field handles it as usual.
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
