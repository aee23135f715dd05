package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import java.util.Objects;

/**
 * On the keyboard search action, runs a filtered search using the search text, the date range and
 * the checked chip's status.
 */
public final class ChipSearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ChipSearchFragment chipFragment;
    public final View anchorView;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ChipSearchFragment chipFragment = this.chipFragment;
        View view = this.anchorView;
        Objects.requireNonNull(chipFragment);
        // Only actionId 3, the IME search action, is handled; other actions return false.
        if (actionId != 3) {
            return false;
        } else if (!chipFragment.shimmerLayout.isShimmerStarted()) {
            chipFragment.shimmerLayout.setVisibility(0);
            chipFragment.resultsView.setVisibility(8);
            chipFragment.shimmerLayout.startShimmer();
            // isLoading is reset to false before it is passed as the first search argument.
            ChipSearchFragment.isLoading = Boolean.FALSE;
            chipFragment.search(
                    ChipSearchFragment.isLoading,
                    UiHelper.trimmedText(chipFragment.searchInput),
                    UiHelper.decodeTrimmedText(chipFragment.startInput),
                    UiHelper.decodeTrimmedText(chipFragment.endInput),
                    chipFragment.chipToStatus(chipFragment.chipGroup.getCheckedChipId()));
            AppUtils.hideKeyboard(ChipSearchFragment.activity, view);
        }
        return true;
    }

    public ChipSearchEditorActionListener(ChipSearchFragment chipFragment, View view) {
        this.chipFragment = chipFragment;
        this.anchorView = view;
    }
}
