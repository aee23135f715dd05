/*
 * Turns a finger release on the end (clear) drawable of the deposit search field into a reset. The
 * reset empties the text, hides the error layout and list, starts the shimmer, posts a
 * DelayedCallRunnable with an empty query after 400 ms, and hides the keyboard. It returns true
 * only when the reset ran, so other touches reach the field normally.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.response.AppUtils;

import java.util.Objects;

public final class ClearButtonTouchListener implements View.OnTouchListener {
    public final WalletDepositTransactionFragment owner;
    public final Handler handler;
    public final View view;

    public ClearButtonTouchListener(WalletDepositTransactionFragment fragment, Handler handler, View view) {
        this.owner = fragment;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        WalletDepositTransactionFragment fragment = this.owner;
        Handler handler = this.handler;
        View pView = this.view;
        Objects.requireNonNull(fragment);

        boolean consumed = false;

        try {
            // The clear only fires on release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (fragment.searchView.getCompoundDrawables()[2] != null) {
                    // touch landed on the end (clear) drawable
                    float clearBtnStart = fragment.searchView.getRight() - fragment.searchView.getCompoundDrawables()[2].getBounds().width();
                    if (event.getRawX() >= clearBtnStart) {
                        fragment.searchView.setText("");
                        fragment.errorLayout.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.shimmerLayout.setVisibility(View.VISIBLE);
                        fragment.shimmerLayout.startShimmer();
                        Runnable resetTask = new DelayedCallRunnable(fragment, "");
                        // The empty query runs on the given handler 400 ms later, after the
                        // shimmer is already showing.
                        handler.postDelayed(resetTask, 400L);
                        AppUtils.hideKeyboard(WalletDepositTransactionFragment.activity, pView);
                        consumed = true;
                    }
                }
            }

            return consumed;
        } catch (Exception e) {
            e.printStackTrace();
            return consumed;
        }
    }
}
