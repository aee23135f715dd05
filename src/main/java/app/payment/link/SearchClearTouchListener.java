/*
 * Clears PaymentSession's search when the user taps the search field's right-hand drawable. It
 * empties the text, refills filteredItems with every element of allItems, and notifies the
 * adapter. If the empty state was showing, it switches to the results list. Any other touch, or an
 * exception, returns false so the field handles the event itself.
 */
package app.payment.link;

import android.view.MotionEvent;
import android.view.View;

public final class SearchClearTouchListener implements View.OnTouchListener {
    public final PaymentSession owner;

    public SearchClearTouchListener(PaymentSession owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PaymentSession owner = this.owner;
        try {
            // Only a tap on the right-hand compound drawable clears the search
            if (motionEvent.getAction() != MotionEvent.ACTION_UP || owner.searchInput.getCompoundDrawables()[2] == null || motionEvent.getRawX() < owner.searchInput.getRight() - owner.searchInput.getCompoundDrawables()[2].getBounds().width()) {
                return false;
            }
            owner.searchInput.setText("");
            owner.filteredItems.clear();
            // Clearing before addAll gives one copy of each item instead of appending to the old
            // filter result.
            owner.filteredItems.addAll(owner.allItems);
            owner.adapter.notifyDataSetChanged();
            // If the empty state was showing, the results list replaces it.
            if (owner.emptyView.getVisibility() == View.VISIBLE) {
                owner.emptyView.setVisibility(View.GONE);
                owner.loadingView.setVisibility(View.GONE);
                owner.resultsView.setVisibility(View.VISIBLE);
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
