/*
 * Starts a search when the keyboard's search action fires on a field. It shows the shimmer
 * placeholder, hides the content view, posts a SearchTask 400 ms later and hides the keyboard for
 * the stored view.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
   public final SearchFragment owner;
   public final View view;

   @Override
   public final boolean onEditorAction(
         TextView textView,
         int actionId,
         KeyEvent event) {
      boolean handled = false;
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         // A running shimmer means a search is already pending, so further search presses do not
         // queue more tasks.
         if (!owner.shimmerLayout.isShimmerStarted()) {
            owner.shimmerLayout.setVisibility(View.VISIBLE);
            owner.contentView.setVisibility(View.GONE);
            UiHelper.startShimmerAnimation(owner.shimmerLayout).postDelayed(new SearchTask(owner), 400L);
            AppUtils.hideKeyboard(SearchFragment.appContext, this.view);
         }
         // The search action is reported as handled even when it is ignored above. Any other
         // action returns false and is left to the editor.
         handled = true;
      }
      return handled;
   }

   public EditorDoneListener(
         SearchFragment owner,
         View view) {
      this.owner = owner;
      this.view = view;
   }
}
