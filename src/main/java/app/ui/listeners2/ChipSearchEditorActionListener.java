/*
 * Runs a filtered search when the keyboard search action is pressed in the chip search fragment.
 * If no search is loading (the shimmer is not running), it shows and starts the shimmer and hides
 * the results. It then calls search with the date filter flag, the search text, the start and end
 * dates and the status of the checked chip, and hides the keyboard. The search action always
 * returns true, so a press is consumed even when a search is already running.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import java.util.Objects;

public final class ChipSearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ChipSearchFragment chipFragment;
    public final View anchorView;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ChipSearchFragment chipFragment = this.chipFragment;
        View view = this.anchorView;
        Objects.requireNonNull(chipFragment);
        // Only the IME search action is handled; other actions return false.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        } else if (!chipFragment.shimmerLayout.isShimmerStarted()) {
            chipFragment.shimmerLayout.setVisibility(View.VISIBLE);
            chipFragment.resultsView.setVisibility(View.GONE);
            chipFragment.shimmerLayout.startShimmer();
            // dateFilterEnabled is reset to false before it is passed as the first search argument.
            ChipSearchFragment.dateFilterEnabled = Boolean.FALSE;
            // The start and end fields go through decodeTrimmedText, while the search text goes
            // through trimmedText. chipToStatus turns the checked chip's id into the status
            // argument.
            chipFragment.search(
                    ChipSearchFragment.dateFilterEnabled,
                    UiHelper.trimmedText(chipFragment.searchInput),
                    UiHelper.decodeTrimmedText(chipFragment.startInput),
                    UiHelper.decodeTrimmedText(chipFragment.endInput),
                    chipFragment.chipToStatus(chipFragment.chipGroup.getCheckedChipId()));
            // Uses the static activity together with the view given at construction.
            AppUtils.hideKeyboard(ChipSearchFragment.activity, view);
        }
        return true;
    }

    public ChipSearchEditorActionListener(ChipSearchFragment chipFragment, View view) {
        this.chipFragment = chipFragment;
        this.anchorView = view;
    }
}
