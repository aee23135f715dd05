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
        if (supportFragment != null) {
            AepsSupportFragment f = supportFragment;
            if (!UiHelper.isEditTextEmptyTrimmed(f.fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(f.toDateInput)) {
                // A date change makes the search a date-filtered one.
                AepsSupportFragment.dateFilterEnabled = Boolean.TRUE;
                f.searchSupportReports(AepsSupportFragment.dateFilterEnabled,
                        UiHelper.trimmedText(f.searchView),
                        UiHelper.decodeTrimmedText(f.fromDateInput),
                        UiHelper.decodeTrimmedText(f.toDateInput),
                        f.chipToStatus(f.chipGroup.getCheckedChipId()));
            } else {
                Toast.makeText(AepsSupportFragment.appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
            }
        } else if (searchFragment != null) {
            ComplaintSearchFragment f = searchFragment;
            if (!UiHelper.isEditTextEmptyTrimmed(f.fromDate) && !UiHelper.isEditTextEmptyTrimmed(f.toDate)) {
                ComplaintSearchFragment.statusFlag = Boolean.TRUE;
                f.searchSupportReports(ComplaintSearchFragment.statusFlag,
                        UiHelper.trimmedText(f.searchView),
                        UiHelper.decodeTrimmedText(f.fromDate),
                        UiHelper.decodeTrimmedText(f.toDate),
                        f.chipToStatus(f.filterChips.getCheckedChipId()));
            } else {
                Toast.makeText(ComplaintSearchFragment.appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
            }
        } else {
            final ComplainSearchFragment f = complainFragment;
            if (!TextUtils.isEmpty(f.fromDate.getText().toString().trim()) && !TextUtils.isEmpty(f.toDate.getText().toString().trim())) {
                f.readSearchFields();
                f.errorLayout.setVisibility(View.GONE);
                f.recyclerView.setVisibility(View.GONE);
                f.shimmerLayout.setVisibility(View.VISIBLE);
                UiHelper.stopShimmerAnimation(f.shimmerLayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ComplainSearchFragment.loadComplaints(f);
                    }
                }, 400);
            } else {
                Toast.makeText(f.getActivity(), "From Date and To Date must not be empty.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
