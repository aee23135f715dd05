/*
 * Wraps a click listener so it fires at most once per delayMillis (5000 ms); clicks that land
 * before the posted re-enable runs are dropped.
 */
package app.aeps.util;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class ClickThrottler implements View.OnClickListener {

    public Long delayMillis = 5000L; // milliseconds
    public AtomicBoolean clickAllowed = new AtomicBoolean(true);
    public View.OnClickListener delegate;

    public ClickThrottler(View.OnClickListener delegate) {
        this.delegate = delegate;
        delayMillis = delayMillis;
    }

    @Override public void onClick(final View view) {
        // getAndSet claims the click atomically, and the re-enable is posted before the delegate
        // runs, so a throwing delegate still frees the button.
        if (clickAllowed.getAndSet(false)) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickAllowed.set(true);
                }
            }, delayMillis);
            delegate.onClick(view);
        }
    }
}
