/*
 * Submits the screen's form from text edits: each change checks both fields, shows a toast while
 * either is blank after trimming, and otherwise switches to the shimmer and calls submitForm().
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class FillFieldsTextWatcher implements TextWatcher {

    public final FieldsScreen screen;

    public FillFieldsTextWatcher(FieldsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (UiHelper.isEditTextEmptyTrimmed(screen.firstField)
                || UiHelper.isEditTextEmptyTrimmed(screen.secondField)) {
            Toast.makeText(screen.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        } else {
            // The content and error views are hidden and the shimmer is started before
            // submitForm() is called, so the loading state is already up when the form is
            // submitted.
            screen.contentLayout.setVisibility(View.GONE);
            screen.errorLayout.setVisibility(View.GONE);
            screen.shimmerLayout.setVisibility(View.VISIBLE);
            screen.shimmerLayout.startShimmer();
            screen.submitForm();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Ignore empty listener
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ignore empty listener
    }
}
