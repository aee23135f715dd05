package app.ui.listeners2;

import android.view.View;

/**
 * The calendar icon at the end of the deposit date field opens the same date picker as the field.
 */
public class DateTimeIconClickListener implements View.OnClickListener {

    public final OfflineRequestFragment owner;

    public DateTimeIconClickListener(OfflineRequestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDatePicker();
    }
}
