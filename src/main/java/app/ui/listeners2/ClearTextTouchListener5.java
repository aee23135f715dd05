package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.adapter.ReportSearchAdapter;

public final class ClearTextTouchListener5 implements View.OnTouchListener {
    public final ClearIconHost owner;

    public ClearTextTouchListener5(ClearIconHost owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ClearIconHost owner = this.owner;
        boolean handled = false;

        // Compound drawable index 2 is the right-hand one; a null icon means the touch is never
        // treated as a clear.
        try {
            // Touch released over the clear icon at the end of the field
            if (event.getAction() == MotionEvent.ACTION_UP && owner.editText.getCompoundDrawables()[2] != null &&
                    event.getRawX() >= owner.editText.getRight() - owner.editText.getCompoundDrawables()[2].getBounds().width()) {
                // The text is cleared first, so the filter below always runs with an empty query.
                owner.editText.setText("");
                ReportSearchAdapter adapter = owner.adapter;
                String query = owner.editText.getText().toString().trim();

                ReportSearchAdapter.ReportSearchFilter filter = adapter.new ReportSearchFilter();
                filter.filter(query);

                // The no-results views are hidden and the list is shown again only if that panel
                // was visible.
                if (owner.noResultsLayout.getVisibility() == View.VISIBLE) {
                    owner.noResultsLayout.setVisibility(View.GONE);
                    owner.noResultsText.setVisibility(View.GONE);
                    owner.resultsList.setVisibility(View.VISIBLE);
                }

                // Returns true only when the icon was hit; any other touch goes on to the field as
                // usual.
                handled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return handled;
    }
}
