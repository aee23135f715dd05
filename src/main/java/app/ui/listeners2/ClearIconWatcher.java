/*
 * Shows a close icon at the right end of a list screen's search field when a text change inserts
 * characters, and removes it when a change inserts none.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class ClearIconWatcher implements TextWatcher {
   public final TopListScreen owner;

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      // count is the number of characters inserted by this one change, not the field's length.
      // Deleting one character from "abc" gives count 0, which hides the icon even though text
      // remains.
      if (count > 0) {
         this.owner.searchEdt.setCompoundDrawablesWithIntrinsicBounds(null, null,
               TopListScreen.appContext.getResources().getDrawable(R.drawable.ic_close), null);
      } else if (count == 0) {
         this.owner.searchEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }

   }

   public ClearIconWatcher(TopListScreen owner) {
      this.owner = owner;
   }
}
