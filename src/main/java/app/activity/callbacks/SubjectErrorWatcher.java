package app.activity.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;

/**
 * Clears the subject error as soon as the user types, so a stale error does not linger while
 * editing.
 */
public class SubjectErrorWatcher implements TextWatcher {

    public final RaiseComplaintActivity activity;

    public SubjectErrorWatcher(RaiseComplaintActivity activity) {this.activity = activity;}

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs on every text change, including deletions.
        this.activity.subjectInputLayout.setError(null);
    }
}
