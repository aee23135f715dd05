package app.ui.listeners2;

import android.view.View;

/**
 * A tap on the deposit date field of the offline request form opens its date picker.
 */
public class DateTimeClickListener implements View.OnClickListener {

    public final OfflineRequestFragment owner;

    public DateTimeClickListener(OfflineRequestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDatePicker();
    }
}
