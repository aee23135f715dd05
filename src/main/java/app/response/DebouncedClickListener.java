/*
 * Passes only the first click in each delayMillis window (5000 ms by default) to the wrapped
 * listener and drops the rest. The shared enabled flag is cleared on a passing click and set again
 * by a task posted to the clicked view.
 */
package app.response;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <h1>@DebouncedClickListener</h1>
 * <p style="font-size: 16px">This class is to avoid multiple fast clicks on a button.</p>
 */
public class DebouncedClickListener implements View.OnClickListener {
    public View.OnClickListener listener;
    public Long delayMillis = 5000L;

    public DebouncedClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public AtomicBoolean enabled = new AtomicBoolean(true);

    @Override
    public void onClick(final View v) {
        // getAndSet reads and clears the flag in one atomic step, so of two clicks arriving
        // together only one can pass.
        if (enabled.getAndSet(false)) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enabled.set(true);
                }
            }, delayMillis);
            listener.onClick(v);
        }
    }
}
