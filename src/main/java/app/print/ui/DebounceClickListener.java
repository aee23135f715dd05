/*
 * Wraps a click listener so only the first click of a burst reaches it, blocking further clicks
 * for debounceMillis, 5000 ms by default.
 */
package app.print.ui;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class DebounceClickListener implements View.OnClickListener {

    public Long debounceMillis = 5000L;
    public AtomicBoolean clickable = new AtomicBoolean(true);
    public View.OnClickListener delegate;

    public DebounceClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
        this.debounceMillis = debounceMillis;
    }


    @Override
    public void onClick(final View v) {
        // getAndSet checks and locks in one atomic step. For example, clicks at 0 and 3000 ms run
        // the delegate once, and a click after 5000 ms runs it again.
        if (clickable.getAndSet(false)) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickable.set(true);
                }
            }, debounceMillis);
            delegate.onClick(v);
        }
    }
}
