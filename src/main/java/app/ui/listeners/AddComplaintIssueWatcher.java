/*
 * Clears the error on the activity's issue type layout whenever the watched text changes; only
 * onTextChanged does any work.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.AddComplaintActivity;

/**
 * Clears the issue type error when the text changes.
 */
public class AddComplaintIssueWatcher implements TextWatcher {

    public final AddComplaintActivity activity;

    public AddComplaintIssueWatcher(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because the error is cleared on each change, it stays hidden until validation elsewhere
        // sets it again.
        activity.issueTypeLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
