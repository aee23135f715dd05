/*
 * Reloads the complaint list whenever a watched date field changes, as long as both the from and
 * to dates hold non-blank text. It reads the search fields, hides the error and list views, shows
 * a running shimmer, and loads complaints 400 ms later. If either date is blank, it shows a toast
 * instead.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class DateRangeTextWatcher implements TextWatcher {
    public final ComplainSearchFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Blank means empty after trimming. The toast therefore fires on every change while either
        // field stays blank.
        if (!TextUtils.isEmpty(this.fragment.fromDate.getText().toString().trim())) {
            if (!TextUtils.isEmpty(this.fragment.toDate.getText().toString().trim())) {
                this.fragment.readSearchFields();
                this.fragment.errorLayout.setVisibility(View.GONE);
                this.fragment.recyclerView.setVisibility(View.GONE);
                this.fragment.shimmerLayout.setVisibility(View.VISIBLE);
                UiHelper.startShimmerAnimation(this.fragment.shimmerLayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ComplainSearchFragment.loadComplaints(DateRangeTextWatcher.this.fragment);
                    }
                }, 400);
                // Returning here keeps the toast below from showing after a reload has been
                // scheduled.
                return;
            }
        }
        Toast.makeText(this.fragment.getActivity(), "From Date and To Date must not be empty.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public DateRangeTextWatcher(ComplainSearchFragment fragment) {
        this.fragment = fragment;
    }
}
