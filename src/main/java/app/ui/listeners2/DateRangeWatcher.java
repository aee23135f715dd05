/*
 * Re-runs the complaint search on every text change once both the from and to date fields hold
 * text. If either is blank it shows a toast and stops. Otherwise it hides the error and list
 * views, shows the shimmer, and loads complaints 400 ms later. The before and after callbacks do
 * nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class DateRangeWatcher implements TextWatcher {
    public final ComplainSearchFragment owner;

    public DateRangeWatcher(ComplainSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The fields are trimmed first, so a field of only spaces counts as empty.
        if (TextUtils.isEmpty(owner.fromDate.getText().toString().trim()) || TextUtils.isEmpty(owner.toDate.getText().toString().trim())) {
            final String msg = "From Date and To Date must not be empty.";
            Toast.makeText(owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Search fields are read now, before the delayed load runs.
        owner.readSearchFields();
        owner.errorLayout.setVisibility(View.GONE);
        owner.recyclerView.setVisibility(View.GONE);
        owner.shimmerLayout.setVisibility(View.VISIBLE);
        // Nothing cancels an earlier post, so several quick changes each schedule their own load.
        UiHelper.startShimmerAnimation(owner.shimmerLayout).postDelayed(new Runnable() {
            @Override
            public void run() {
                ComplainSearchFragment.loadComplaints(owner);
            }
        }, 400L);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
