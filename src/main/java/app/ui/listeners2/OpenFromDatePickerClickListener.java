package app.ui.listeners2;

import android.view.View;

/**
 * Opens the "from" date picker of the support screen; the click is handled exactly as by
 * OpenAepsDatePickerClickListener.
 */
public final class OpenFromDatePickerClickListener implements View.OnClickListener {
    public final OpenAepsDatePickerClickListener target;

    public OpenFromDatePickerClickListener(AepsSupportFragment owner) {
        this.target = new OpenAepsDatePickerClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        target.onClick(view);
    }
}
