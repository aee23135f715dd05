package app.payment.link;

import android.view.View;

/**
 * "OK" action of the payment link snackbar; a snackbar closes itself when its action is clicked,
 * so there is nothing more to do.
 */
public final class SnackbarOkClickListener implements View.OnClickListener {
    public static final SnackbarOkClickListener INSTANCE = new SnackbarOkClickListener();

    @Override
    public final void onClick(View view) {
    }
}
