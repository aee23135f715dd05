/*
 * Reruns a support or complaint search when the to-date text changes, for whichever fragment was
 * passed to the constructor. onTextChanged checks the owners in this order: support, then search,
 * then complain. Both support-style screens set their static date flag to true and search with the
 * trimmed query, the decoded dates and the chip status. The complain screen reads its fields,
 * shows a shimmer and loads after a short delay.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * Runs the complaint search again when the "to" date changes. Both dates are required; while
 * either is blank a toast is shown and no search is sent.
 */
public class ToDateTextWatcher implements TextWatcher {

    public final AepsSupportFragment supportFragment;
    public final ComplainSearchFragment complainFragment;
    public final ComplaintSearchFragment searchFragment;

    public ToDateTextWatcher(AepsSupportFragment fragment) {
        this.supportFragment = fragment;
        this.complainFragment = null;
        this.searchFragment = null;
    }

    public ToDateTextWatcher(ComplainSearchFragment fragment) {
        this.supportFragment = null;
        this.complainFragment = fragment;
        this.searchFragment = null;
    }

    public ToDateTextWatcher(ComplaintSearchFragment fragment) {
        this.supportFragment = null;
        this.complainFragment = null;
        this.searchFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each constructor sets only one of the three fields, so this chain picks the owner; the
        // final branch is taken whenever the first two are null.
        if (supportFragment != null) {
            AepsSupportFragment fragment = supportFragment;
            if (!UiHelper.isEditTextEmptyTrimmed(fragment.fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(fragment.toDateInput)) {
                // A date change makes the search a date-filtered one.
                AepsSupportFragment.dateFilterEnabled = Boolean.TRUE;
                fragment.searchSupportReports(AepsSupportFragment.dateFilterEnabled,
                        UiHelper.trimmedText(fragment.searchView),
                        UiHelper.decodeTrimmedText(fragment.fromDateInput),
                        UiHelper.decodeTrimmedText(fragment.toDateInput),
                        fragment.chipToStatus(fragment.chipGroup.getCheckedChipId()));
            } else {
                // The toast uses the fragment class's static appContext rather than this view's
                // context.
                Toast.makeText(AepsSupportFragment.appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
            }
        } else if (searchFragment != null) {
            ComplaintSearchFragment fragment = searchFragment;
            if (!UiHelper.isEditTextEmptyTrimmed(fragment.fromDate) && !UiHelper.isEditTextEmptyTrimmed(fragment.toDate)) {
                // This mirrors the support branch but uses ComplaintSearchFragment's own static
                // flag. Nothing here sets the flag back to false.
                ComplaintSearchFragment.statusFlag = Boolean.TRUE;
                fragment.searchSupportReports(ComplaintSearchFragment.statusFlag,
                        UiHelper.trimmedText(fragment.searchView),
                        UiHelper.decodeTrimmedText(fragment.fromDate),
                        UiHelper.decodeTrimmedText(fragment.toDate),
                        fragment.chipToStatus(fragment.filterChips.getCheckedChipId()));
            } else {
                Toast.makeText(ComplaintSearchFragment.appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
            }
        } else {
            final ComplainSearchFragment fragment = complainFragment;
            // The dates are checked on the views' text directly rather than through UiHelper, with
            // the same trimmed-empty rule.
            if (!TextUtils.isEmpty(fragment.fromDate.getText().toString().trim()) && !TextUtils.isEmpty(fragment.toDate.getText().toString().trim())) {
                fragment.readSearchFields();
                fragment.errorLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.shimmerLayout.setVisibility(View.VISIBLE);
                // The load runs 400 ms later through whatever startShimmerAnimation returns. Each
                // keystroke with both dates filled posts its own load, and nothing here cancels an
                // earlier one.
                UiHelper.startShimmerAnimation(fragment.shimmerLayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ComplainSearchFragment.loadComplaints(fragment);
                    }
                }, 400);
            } else {
                // Unlike the other branches, this message names both date fields and uses the
                // fragment's activity as context.
                Toast.makeText(fragment.getActivity(), "From Date and To Date must not be empty.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
