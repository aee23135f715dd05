/*
 * Turns the right-hand drawable of SearchFragment's input into a clear button that resets the
 * results and schedules a new search. On a release over the icon it empties the input and the item
 * list, refreshes the adapter, starts the shimmer and posts DelayedSearchTask 400 ms later, then
 * returns true. Other touches return false.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class ClearTextTouchListener implements View.OnTouchListener {
    public final SearchFragment owner;

    public ClearTextTouchListener(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        SearchFragment searchFragment = owner;
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // compound drawable index 2 is the right-hand one
                if (searchFragment.searchInput.getCompoundDrawables()[2] != null) {
                    if (event.getRawX() >= (searchFragment.searchInput.getRight() - searchFragment.searchInput.getCompoundDrawables()[2].getBounds().width())) {
                        // your action for drawable click event
                        searchFragment.searchInput.setText("");
                        searchFragment.items.clear();
                        searchFragment.adapter.notifyDataSetChanged();
                        searchFragment.shimmerLayout.setVisibility(View.VISIBLE);
                        searchFragment.shimmerLayout.startShimmer();
                        // new Handler() binds to the calling thread's looper, so the task runs on
                        // the UI thread that delivered the touch.
                        new Handler().postDelayed(new DelayedSearchTask(searchFragment), 400);
                        // Checked after the shimmer starts: when the error view was up, the
                        // shimmer is hidden again at once and the results view is shown.
                        if (searchFragment.errorLayout.getVisibility() == View.VISIBLE) {
                            searchFragment.errorLayout.setVisibility(View.GONE);
                            searchFragment.shimmerLayout.setVisibility(View.GONE);
                            searchFragment.resultsLayout.setVisibility(View.VISIBLE);
                        }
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
