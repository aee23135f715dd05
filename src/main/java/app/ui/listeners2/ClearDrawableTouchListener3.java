/*
 * Resets the top-ten list when a touch is lifted over the search field's right-hand drawable. It
 * clears the text and items, starts the shimmer placeholder and schedules TopTenRefreshTask to run
 * 400 ms later.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class ClearDrawableTouchListener3 implements View.OnTouchListener {
    public final TopTenScreen owner;

    public ClearDrawableTouchListener3(TopTenScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        try {
            // Tap on the right-hand drawable clears the search
            if (event.getAction() == MotionEvent.ACTION_UP && owner.searchField.getCompoundDrawables()[2] != null
                    && event.getRawX() >= owner.searchField.getRight() - owner.searchField.getCompoundDrawables()[2].getBounds().width()) {
                owner.searchField.setText("");
                owner.items.clear();
                owner.adapter.notifyDataSetChanged();
                owner.shimmerLayout.setVisibility(View.VISIBLE);
                owner.shimmerLayout.startShimmer();
                // handled becomes true only on this path. Other touches return false, so the field
                // keeps its normal touch handling.
                new Handler().postDelayed(new TopTenRefreshTask(owner), 400);
                handled = true;
            }
        } catch (Exception e) {
            // An exception in the hit test or the reset is only logged, and the touch is reported
            // as not handled.
            e.printStackTrace();
        }
        return handled;
    }
}
