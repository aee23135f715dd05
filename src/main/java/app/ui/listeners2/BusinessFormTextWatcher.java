/*
 * Watches the business form's two inputs and works directly on the host fragment's fields, calling
 * back into it. On each text change it shows a toast if either input is blank after trimming.
 * Otherwise it puts the host into its loading state and starts a reload through refreshData.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * On every edit, when both inputs are non-blank, it hides the error and content views, shows the
 * shimmer view and reloads data.
 */
public class BusinessFormTextWatcher implements TextWatcher
{
    public final BusinessFormFragment host;

    public BusinessFormTextWatcher(BusinessFormFragment businessFormFragment)
    {
        this.host = businessFormFragment;
    }

    public void afterTextChanged(Editable editable) {}

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // This runs on every keystroke, so the toast repeats for each edit while a field stays
        // blank, and the reload runs for each edit once both are filled.
        if (UiHelper.isEditTextEmptyTrimmed(this.host.firstInput) || UiHelper.isEditTextEmptyTrimmed(this.host.secondInput))
        {
            Toast.makeText(this.host.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
            return;
        }
        this.host.errorView.setVisibility(View.GONE);
        this.host.contentView.setVisibility(View.GONE);
        this.host.shimmerView.setVisibility(View.VISIBLE);
        this.host.shimmerView.startShimmer();
        this.host.refreshData();
    }
}
