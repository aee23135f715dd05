package app.ui.listeners2;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class NoOpClickListener3 implements View.OnClickListener {
    /**
     * The class is stateless, so one shared instance can serve every view it is set on.
     */
    public static final NoOpClickListener3 INSTANCE = new NoOpClickListener3();

    @Override
    public final void onClick(View it) {
        TextInputEditText field = InputFieldScreen.inputField;
    }
}
