package app.aeps.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.aeps.util.UiUtils;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

/**
 * Formats the Aadhaar field as digits in groups of four separated by '-' and clears the field
 * error on every edit.
 */
public class AadhaarTextWatcher implements TextWatcher {
    public final ChannelEkycActivity activity;

    public AadhaarTextWatcher(ChannelEkycActivity activity) {
        this.activity = activity;
    }

    /**
     * This interface notifies implementers of a method before the text is changed.
     *
     * @param s     the character sequence being changed
     * @param start the index of the first character in the sequence
     * @param count the number of characters before the modification
     * @param after the new number of characters
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * This interface notifies implementers of a method after the text is changed.
     *
     * @param s      the character sequence being changed
     * @param start  the index of the first character in the sequence
     * @param before the number of characters before the modification
     * @param count  the new number of characters
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.aadhaarLayout.setError(null);
    }

    /**
     * This interface notifies implementers of a method after the text has been changed.
     *
     * @param s the character sequence that has been changed
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text that fails the check is rebuilt from at most 12 digits, for example "123412341234"
        // becomes "1234-1234-1234". replace() fires this watcher again, so the check must accept
        // the rebuilt text, or reformatting never stops.
        if (!UiUtils.isValidFormatted(s, 15, 5, '-')) {

            String formatted = UiUtils.formatWithSeparator(
                    UiUtils.extractDigits(s, 12),
                    4,
                    '-'
            );

            s.replace(0, s.length(), formatted);
        }
    }
}
