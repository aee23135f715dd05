/*
 * Text watcher for the complaint form that clears the complaint-type error as soon as the text
 * changes. The other two callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public class RaiseComplaintTextWatcher implements TextWatcher{

    public final RaiseComplaintScreen activity;

    public RaiseComplaintTextWatcher(RaiseComplaintScreen activity){
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // Any edit removes an error set elsewhere, even before the new text is checked.
        activity.complaintTypeLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s){

    }
}
