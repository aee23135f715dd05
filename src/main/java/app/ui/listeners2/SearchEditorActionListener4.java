/*
 * Reacts to the keyboard's search key on the complaint search field. The shimmer state of
 * ComplaintSearchFragment guards against starting a second search while one is loading. The search
 * resets the shared static statusFlag to false, reads the text and both dates from the fragment's
 * fields, and turns the checked chip into a status code. The anchor view is used only to hide the
 * keyboard.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

/**
 * Starts a fresh complaint search when the keyboard's search action is pressed.
 */
public final class SearchEditorActionListener4 implements TextView.OnEditorActionListener {

    public final ComplaintSearchFragment owner;
    public final View anchor;

    public SearchEditorActionListener4(ComplaintSearchFragment owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action returns false.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // While the shimmer runs, a search is already loading, so the key press is consumed
        // without a new request.
        if (!owner.shimmerLayout.isShimmerStarted()) {
            owner.shimmerLayout.setVisibility(View.VISIBLE);
            owner.reportList.setVisibility(View.GONE);
            owner.shimmerLayout.startShimmer();
            // The assignment stores FALSE in the shared static flag and passes that same value, so
            // later searches from SearchTextWatcher also use false.
            owner.searchSupportReports(ComplaintSearchFragment.statusFlag = Boolean.FALSE, UiHelper.trimmedText(owner.searchView),
                    UiHelper.decodeTrimmedText(owner.fromDate), UiHelper.decodeTrimmedText(owner.toDate),
                    owner.chipToStatus(owner.filterChips.getCheckedChipId()));
            AppUtils.hideKeyboard(ComplaintSearchFragment.hostActivity, anchor);
        }
        // Returns true for the search action even when the search was skipped, so the editor does
        // not handle the key further.
        return true;
    }
}
