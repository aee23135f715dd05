/*
 * Clears the end icon and the error on the complaint screen's comment field as soon as its text
 * changes, so an old validation mark disappears while the user edits.
 */
package app.aeps.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public class ClearSecondEndIconWatcher implements TextWatcher {
  public final RaiseComplaintActivity activity;

  public ClearSecondEndIconWatcher(RaiseComplaintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Runs on every change, including text set from code.
    activity.commentLayout.setEndIconDrawable(null);
    activity.commentLayout.setError(null);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
