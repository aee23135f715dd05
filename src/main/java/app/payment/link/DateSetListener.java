package app.payment.link;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Expiry date picked for the QR request: stored in the fragment's calendar and shown in its field.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final CreateQrFragment owner;

    public DateSetListener(CreateQrFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.expiryInput.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(owner.calendar.getTime()));
    }
}
