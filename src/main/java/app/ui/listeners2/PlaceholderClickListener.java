/*
 * Shared single-instance click listener whose handler reads the static
 * CardPaymentFragment.amountEdt field into a local and changes nothing.
 */
package app.ui.listeners2;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class PlaceholderClickListener implements View.OnClickListener {
    public static final PlaceholderClickListener INSTANCE = new PlaceholderClickListener();

    @Override
    public final void onClick(View view) {
        TextInputEditText amountEdt = CardPaymentFragment.amountEdt;
    }
}
