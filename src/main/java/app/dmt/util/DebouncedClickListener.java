/*
 * Wraps another click listener so a burst of taps reaches it once: the first tap closes a gate,
 * schedules the gate to reopen on the clicked view after the delay, then forwards the click.
 */
package app.dmt.util;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

// Passes on one click, then ignores further clicks until delayMillis has passed.
public class DebouncedClickListener implements View.OnClickListener {
    public View.OnClickListener delegate;
    public Long delayMillis = Long.valueOf(5000L);
    public AtomicBoolean clickAllowed = new AtomicBoolean(true);

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(final View view) {
        // getAndSet checks and closes the gate in one atomic step, so two quick taps cannot both
        // pass.
        if (this.clickAllowed.getAndSet(false)) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebouncedClickListener.this.clickAllowed.set(true);
                }
            }, this.delayMillis.longValue());
            this.delegate.onClick(view);
        }
    }
}
