/*
 * Enables a fragment's swipe-to-refresh only while its list sits at the top, checking on every
 * scroll event.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
   public final EndDateFragment owner;

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // With a null list or no children, top stays 0, so refresh stays enabled.
      int top = 0;
      if (recyclerView != null && recyclerView.getChildCount() != 0) {
         // The first attached child's top turns negative once it scrolls partly off screen.
         // Example: a top of -12 disables refresh, and 0 enables it.
         top = recyclerView.getChildAt(0).getTop();
      }

      // pull-to-refresh only while the list is at its top
      this.owner.swipeRefreshLayout.setEnabled(top >= 0);
   }

   public RecyclerScrollListener(EndDateFragment owner) {
      this.owner = owner;
   }
}
