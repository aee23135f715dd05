/*
 * On every text change, clears the end icon and the error on the activity's commentLayout, so a
 * validation mark from earlier disappears as soon as the user edits the comment; the before and
 * after callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.AddComplaintActivity;

public class AddComplaintFieldWatcher implements TextWatcher {

   public final AddComplaintActivity activity;

   public AddComplaintFieldWatcher(AddComplaintActivity activity) {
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
      activity.commentLayout.setEndIconDrawable(null);
      activity.commentLayout.setError(null);
   }
}
