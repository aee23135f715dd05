/*
 * Starts a filtered search from the keyboard's search action. It swaps the content for a shimmer,
 * reads the id, both date fields and the checked status chip, passes them to owner.search and
 * hides the keyboard.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final ClearFragment owner;
    public final View view;

    public EditorActionHandler(ClearFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ClearFragment owner = this.owner;
        View view = this.view;
        // Returning true consumes the search action even when a search is already running. Any
        // other action returns false, so the default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A search starts only when loadingIndicator.isShimmerStarted() returns false.
            if (!owner.loadingIndicator.isShimmerStarted()) {
                owner.loadingIndicator.setVisibility(View.VISIBLE);
                owner.contentView.setVisibility(View.GONE);
                owner.loadingIndicator.startShimmer();
                // dateFilterEnabled is set to FALSE before it is passed into search.
                ClearFragment.dateFilterEnabled = Boolean.FALSE;
                String orderId = UiHelper.trimmedText(owner.idField);
                String start = UiHelper.decodeTrimmedText(owner.fromDateField);
                String end = UiHelper.decodeTrimmedText(owner.toDateField);
                // getCheckedChipId gives View.NO_ID when no chip is checked, and that value is
                // passed to resolveStatus unchanged.
                int selected = owner.chipGroup.getCheckedChipId();
                String status = owner.resolveStatus(selected);
                owner.search(ClearFragment.dateFilterEnabled, orderId, start, end, status);
                AppUtils.hideKeyboard(ClearFragment.activity, view);
            }
            return true;
        }
        return false;
    }
}
