package app.payment.link;

import android.view.View;

/**
 * Stateless shared instance, so one object serves every caller.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {

        // Only reads the category fragment's tag; the click has no effect
        String tag = PaymentCategoryFragment.TAG;

    }
}
