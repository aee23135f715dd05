package app.ui.listeners2;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class NoOpClickListener3 implements View.OnClickListener {
    /**
     * The "OK" action of the net banking screen's snackbar; tapping it only dismisses the
     * snackbar. The class is stateless, so one shared instance can serve every view it is set on.
     */
    public static final NoOpClickListener3 INSTANCE = new NoOpClickListener3();

    @Override
    public final void onClick(View it) {
        TextInputEditText field = NetBankingFragment.bankEdit;
    }
}
