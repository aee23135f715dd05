/*
 * Checks the complaint type field when it loses focus, and sets or clears an error on its layout;
 * the error wording depends on the static help-center flag.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;

import java.util.Objects;

/**
 * Validates the complaint type field when focus leaves it.
 */
public final class AddComplaintFocusListener implements View.OnFocusChangeListener {
    public final AddComplaintActivity activity;

    public AddComplaintFocusListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AddComplaintActivity ctx = activity;
        Objects.requireNonNull(ctx);
        // Only focus loss is handled; gaining focus leaves any existing error as it is.
        if (!hasFocus) {
            // Non-blank trimmed text clears the error; a blank field gets an error that names a
            // service when isHelpCenter is true, and a complaint type otherwise.
            if (!UiHelper.isTextEmptyTrimmed(AddComplaintActivity.complaintTypeField)) {
                Log.e(AddComplaintActivity.TAG, "Comments are necessary.");
                ctx.complaintTypeLayout.setError(null);
            } else if (AddComplaintActivity.isHelpCenter) {
                ctx.complaintTypeLayout.setError("Please enter service");
            } else {
                ctx.complaintTypeLayout.setError("Please enter complaint Type");
            }
        }
    }
}
