/*
 * Removes the error from the issue type field whenever its text changes; the other two TextWatcher
 * callbacks are left empty.
 */
package app.aeps.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public class ClearSecondErrorWatcher implements TextWatcher {
  public final RaiseComplaintActivity activity;

  public ClearSecondErrorWatcher(RaiseComplaintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Only the error is cleared here; no end icon is removed, unlike the transaction id and
    // comment watchers.
    activity.issueTypeLayout.setError(null);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
