package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;

/**
 * Report search: the EndDateFragment search, started from the keyboard's search action
 * (SearchEditorActionListener3), which passes the dates before the search text.
 */
public class SearchReportFragment extends EndDateFragment {
    // Hides EndDateFragment.context: the keyboard helper needs the activity.
    public static Activity context;
    public static boolean searchActive = false;
    public ShimmerFrameLayout loadingShimmer;
    public ChipGroup statusChips;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingShimmer = loadingView;
        statusChips = chipGroup;
        searchInput.setOnEditorActionListener(new SearchEditorActionListener3(this, view));
    }

    public final int getStatusId(int checkedId) {
        return getChipFilter(checkedId);
    }

    /** The search as SearchEditorActionListener3 orders its arguments: dates first, then the text. */
    public final void search(boolean active, String fromDate, String toDate, String query, int status) {
        search(Boolean.valueOf(active), query, fromDate, toDate, status);
    }
}
