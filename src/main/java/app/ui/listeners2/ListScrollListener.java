/*
 * Enables the owner's swipe-to-refresh only while the list sits at its top, so a downward drag in
 * mid-list scrolls the list instead of starting a refresh.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListScrollListener extends RecyclerView.OnScrollListener {
	
	public final RefreshableListFragment owner;
	
	public ListScrollListener(RefreshableListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	    // Enabled only while the first child is not scrolled above the top
		int topIndex = 0;
		boolean enable = true;
		// A null list or one with no attached children leaves refresh enabled. Otherwise the first
		// attached child's top decides: a top of -12 disables refresh and a top of 0 enables it.
		if(recyclerView != null && recyclerView.getChildCount() != 0){
			View topChild = recyclerView.getChildAt(topIndex);
			enable = topChild.getTop() >= 0;
		}
		owner.swipeRefreshLayout.setEnabled(enable);
	}		
				
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}    
}
