/*
 * Watches the form's text and, once both fields hold non-blank text, switches the screen to its
 * loading state and calls refreshData. The loading state hides the content and error views and
 * starts the shimmer. Otherwise it shows a "Fill all fields" toast.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class FieldsFilledTextWatcher implements TextWatcher {
    public final FieldsScreen form;

    public FieldsFilledTextWatcher(FieldsScreen form) {
        this.form = form;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke, so each edit starts a new refresh while both fields are
        // filled, and each edit shows the toast while either field is blank.
        if (!UiHelper.isEditTextEmptyTrimmed(form.firstField) && !UiHelper.isEditTextEmptyTrimmed(form.secondField)) {
            form.contentView.setVisibility(View.GONE);
            form.errorView.setVisibility(View.GONE);
            form.loadingView.setVisibility(View.VISIBLE);
            form.loadingView.startShimmer();
            form.refreshData();
        } else {
            Toast.makeText(form.context, "Fill all fields", Toast.LENGTH_SHORT).show();
        }
    }
}
