/*
 * Watches the personal form's two inputs on the host fragment. On each change it shows a toast if
 * an input is blank after trimming. Otherwise it hides the error and loading views, shows and
 * starts the shimmering submitView, and asks the host to reload its data.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class PersonalFormTextWatcher implements TextWatcher
{
    public final PersonalFormFragment host;

    public PersonalFormTextWatcher(PersonalFormFragment personalFormFragment)
    {
        this.host = personalFormFragment;
    }

    public void afterTextChanged(Editable editable) {}

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // One blank input is enough to stop here, so refreshData is never called while a field is
        // missing.
        if (UiHelper.isEditTextEmptyTrimmed(this.host.firstInput) || UiHelper.isEditTextEmptyTrimmed(this.host.secondInput))
        {
            Toast.makeText(this.host.context, "Fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }
        this.host.errorView.setVisibility(View.GONE);
        this.host.loadingView.setVisibility(View.GONE);
        this.host.submitView.setVisibility(View.VISIBLE);
        this.host.submitView.startShimmer();
        this.host.refreshData();
    }
}
