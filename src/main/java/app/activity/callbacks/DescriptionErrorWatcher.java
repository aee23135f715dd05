/*
 * Clears the error on the issue-type input layout whenever the watched text changes, so a
 * validation message goes away as soon as the user edits; the end icon is left as it is.
 */
package app.activity.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;

public class DescriptionErrorWatcher implements TextWatcher {

    public final RaiseComplaintActivity activity;

    public DescriptionErrorWatcher(RaiseComplaintActivity activity) {this.activity = activity;}

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.issueTypeInputLayout.setError(null);
    }
}
