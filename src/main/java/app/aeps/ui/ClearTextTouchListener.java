/*
 * Makes the search box's right-hand drawable act as a clear button for TransactionsFragment. A
 * finger lifted over it empties the text, refills adapterList from the full transactionList and,
 * if the error panel was showing, swaps it back for the list.
 */
package app.aeps.ui;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class ClearTextTouchListener implements View.OnTouchListener {
    public final TransactionsFragment screen;


    public ClearTextTouchListener(TransactionsFragment screen) {
        this.screen = screen;
    }

        @Override // android.view.View.OnTouchListener
        public final boolean onTouch(View view, MotionEvent motionEvent) {
        TransactionsFragment screen = this.screen;
        Objects.requireNonNull(screen);
        int action = motionEvent.getAction();
        boolean cleared = false;
        try {
            // Only ACTION_UP is handled; other events return false so the EditText's own touch
            // handling still runs.
            if (action == MotionEvent.ACTION_UP) {
                if (screen.searchView.getCompoundDrawables()[2] != null) {
                    // Index 2 of getCompoundDrawables is the right drawable; with a right edge of
                    // 1080 and a 48-pixel-wide icon, a raw X of 1032 or more counts as a tap on
                    // it.
                    if (motionEvent.getRawX() >= (screen.searchView.getRight() - screen.searchView.getCompoundDrawables()[2].getBounds().width())) {
                        screen.searchView.setText("");
                        screen.adapterList.clear();
                        screen.adapterList.addAll(screen.transactionList);
                        screen.adapter.notifyDataSetChanged();
                        if (screen.errorLayout.getVisibility() == View.VISIBLE) {
                            screen.errorLayout.setVisibility(View.GONE);
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.VISIBLE);
                        }
                        cleared = true;
                    }
                }
                return cleared;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    return false;
    }
}
