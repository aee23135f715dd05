/*
 * Clears the error on the activity's complaint type layout as soon as the watched field's text
 * changes; the before and after callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.AddComplaintActivity;

/**
 * Clears the complaint type error when the text changes.
 */
public class AddComplaintCommentWatcher implements TextWatcher {

    public final AddComplaintActivity activity;

    public AddComplaintCommentWatcher(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, deletions included, so the error disappears as soon as the
        // user edits; setError(null) also hides the error text.
        activity.complaintTypeLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
