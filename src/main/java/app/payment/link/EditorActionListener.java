/*
 * Handles the keyboard search action on PaymentSession's search field. It shows the shimmer
 * loading view, hides the results, and runs ShowResultsRunnable after 400 ms. Any other editor
 * action returns false so the default handling applies.
 */
package app.payment.link;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.dmt.util.MessageUtils;
import app.ui.util.UiHelper;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final PaymentSession owner;
    public final View view;

    public EditorActionListener(PaymentSession owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        PaymentSession owner = this.owner;
        View view = this.view;
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // A search sent while the shimmer is running is consumed without queuing another delayed
        // runnable.
        if (owner.loadingView.isShimmerStarted()) {
            return true;
        }
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.resultsView.setVisibility(View.GONE);
        UiHelper.startShimmerAnimation(owner.loadingView).postDelayed(new ShowResultsRunnable(owner), 400L);
        // The keyboard is hidden after the runnable is posted, for the view given at construction.
        MessageUtils.hideKeyboard(PaymentSession.activity, view);
        return true;
    }
}
