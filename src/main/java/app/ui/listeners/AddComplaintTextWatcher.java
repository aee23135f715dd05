/*
 * On every text change, clears the end icon and the error on the activity's transactionIdLayout,
 * so editing the transaction ID removes any earlier validation mark; the before and after
 * callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.AddComplaintActivity;

public class AddComplaintTextWatcher implements TextWatcher {

   public final AddComplaintActivity activity;

   public AddComplaintTextWatcher(AddComplaintActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      activity.transactionIdLayout.setEndIconDrawable(null);
      activity.transactionIdLayout.setError(null);
   }
}
