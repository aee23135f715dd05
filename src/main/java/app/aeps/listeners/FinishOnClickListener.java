/*
 * Closes the AEPS screen when the attached view is clicked, finishing the activity without setting
 * a result.
 */
package app.aeps.listeners;

import android.view.View;

import in.lorvitor.app.aeps.activity.AepsActivity;

/**
 * Finishes the activity when the view is clicked.
 */
public final class FinishOnClickListener implements View.OnClickListener {
    public final AepsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public FinishOnClickListener(AepsActivity activity) {
        this.activity = activity;
    }
}
