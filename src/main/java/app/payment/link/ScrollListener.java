/*
 * Enables CreateQrFragment's send button only while the list sits at its top.
 */
package app.payment.link;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {
    public final CreateQrFragment owner;

    public ScrollListener(CreateQrFragment owner) {
        this.owner = owner;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The first attached child's top is 0 or more only when nothing is scrolled off above. A
        // null or empty list counts as top 0 and enables the button, while a top of -12 after
        // scrolling down disables it.
        int top = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
        owner.sendButton.setEnabled(top >= 0);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
