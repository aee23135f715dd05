package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Complaint id search: the EndDateFragment search where the search field holds a complaint id.
 * The keyboard's search action (SearchEditorActionListener2) runs runSearch.
 */
public class SearchScreen extends EndDateFragment {
    public static Activity hostActivity;
    public static Boolean searching = Boolean.FALSE;
    public EditText complainIdInput;
    public RecyclerView resultList;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        hostActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        complainIdInput = searchInput;
        complainIdInput.setHint("Complaint ID");
        resultList = resultsView;
        shimmerLayout = loadingView;
        swipeRefresh = swipeRefreshLayout;
        resultList.addOnScrollListener(new ListScrollListener2(this));
        complainIdInput.setOnEditorActionListener(new SearchEditorActionListener2(this, view));
    }

    public final int statusCodeFor(int checkedId) {
        return getChipFilter(checkedId);
    }

    /** Searches by complaint id between the two dates; the caller passes the decoded values. */
    public final void runSearch(Boolean dateFilter, String fromDate, String toDate, String complaintId, int status) {
        search(dateFilter, complaintId, fromDate, toDate, status);
    }
}
