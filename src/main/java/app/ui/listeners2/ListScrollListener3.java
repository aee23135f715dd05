package app.ui.listeners2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ListScrollListener3 extends RecyclerView.OnScrollListener {

    public final ChipSearchFragment owner;

    public ListScrollListener3(ChipSearchFragment listFragment) {
        this.owner = listFragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int topOffset;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            View topView = recyclerView.getChildAt(0);
            // This is the first child's top edge in pixels relative to the list; it goes negative
            // once that row is partly scrolled off.
            topOffset = topView.getTop();
        } else {
            topOffset = 0;
        }
        // The button is enabled only while the first child is not scrolled above the top; an empty
        // list counts as 0 and enables it.
        owner.proceedButton.setEnabled(topOffset >= 0);
    }
}
