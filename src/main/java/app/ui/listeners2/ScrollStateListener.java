package app.ui.listeners2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollStateListener extends RecyclerView.OnScrollListener {

    public final ComplaintScreen owner;

    public ScrollStateListener(ComplaintScreen complaintScreen) {
        this.owner = complaintScreen;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int firstChildTop;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            View topView = recyclerView.getChildAt(0);
            // This is the first child's top edge in pixels relative to the list; it goes negative
            // once that row is partly scrolled off.
            firstChildTop = topView.getTop();
        } else {
            firstChildTop = 0;
        }
        // The button is enabled only while the first child is not scrolled above the top; an empty
        // list counts as 0 and enables it.
        owner.proceedButton.setEnabled(firstChildTop >= 0);
    }
}
