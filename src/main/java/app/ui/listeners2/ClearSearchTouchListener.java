/*
 * Makes the right-hand drawable of SearchListFragment's search input a clear button. Lifting a
 * finger over it empties the input and refilters the adapter through a new SearchFilter with the
 * empty text. If the no-data view was showing, it is hidden along with the shimmer and the results
 * view is shown again. The event is then consumed; any other touch returns false.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.base.core.adapter.SearchableAdapter;

public final class ClearSearchTouchListener implements View.OnTouchListener {
    public final SearchListFragment owner;

    public ClearSearchTouchListener(SearchListFragment searchListFragment) {
        owner = searchListFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        SearchListFragment searchListFragment = owner;
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // compound drawable index 2 is the right-hand one
                if (searchListFragment.searchInput.getCompoundDrawables()[2] != null) {
                    if (event.getRawX() >= (searchListFragment.searchInput.getRight() - searchListFragment.searchInput.getCompoundDrawables()[2].getBounds().width())) {
                        // your action for drawable click event
                        searchListFragment.searchInput.setText("");
                        SearchableAdapter searchableAdapter = searchListFragment.adapter;
                        // SearchFilter is an inner class, so it is created on this adapter
                        // instance and filters that adapter's data.
                        searchableAdapter.new SearchFilter().filter(searchListFragment.searchInput.getText().toString().trim());
                        if (searchListFragment.noDataLayout.getVisibility() == View.VISIBLE) {
                            searchListFragment.noDataLayout.setVisibility(View.GONE);
                            searchListFragment.shimmerLayout.setVisibility(View.GONE);
                            searchListFragment.resultsLayout.setVisibility(View.VISIBLE);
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
