/*
 * Validates the Aadhaar field when it loses focus. The layout's error is cleared if the text with
 * hyphens removed counts 12, and set otherwise. Gaining focus does nothing.
 */
package app.ui.listeners;

import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.EkycActivity;
import in.co.gurupay.R;

public final class EkycFocusListener implements View.OnFocusChangeListener{

    public final EkycActivity activity;

    public EkycFocusListener(EkycActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus){
        if(!hasFocus){
            // An Aadhaar number has 12 digits once the hyphens are removed
            if(UiHelper.countReplacedLength(activity.aadhaarEdit,"-","")==12){
                activity.aadhaarLayout.setError(null);
            }
            else{
                // Any other count shows the aadhaarError string resource under the field.
                activity.aadhaarLayout.setError(activity.getText(R.string.aadhaarError));
            }
        }
    }

}
