/*
 * Confirms a checkbox change with the server for one row of a ClearIconHost list. The checkbox
 * already shows the new state. On a success response that state is copied into items at position
 * and the row is redrawn. A null or empty response, a failure flag, an exception or onError flips
 * the box back, so it again matches the unchanged item.
 */
package app.ui.listeners2;

import app.ui.util.UiHelper;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;

import com.google.android.material.checkbox.MaterialCheckBox;

public class CheckBoxResponseListener implements ResponseListener {
    public final MaterialCheckBox checkBox;
    public final ClearIconHost owner;
    /**
     * Captured when the request is made and used unchanged when the response arrives.
     */
    public final int position;

    public CheckBoxResponseListener(ClearIconHost clearIconHost, MaterialCheckBox materialCheckBox, int position) {
        owner = clearIconHost;
        checkBox = materialCheckBox;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    owner.items.get(position).selected = checkBox.isChecked(); // update the checkbox item selection status
                    owner.adapter.notifyItemChanged(position);
                } else {
                    checkBox.setChecked(!checkBox.isChecked());
                    String error = ResponseParser.getErrorMessage(response);
                    if (error != null) Log.e(ClearIconHost.TAG, "onSuccess: " + error);
                }
            } else {
                checkBox.setChecked(!checkBox.isChecked());
                Log.e(ClearIconHost.TAG, "onSuccess: null response");
            }
        } catch (Exception e) {
            // The box is flipped back here too, so a parse failure never leaves it showing a state
            // the server did not confirm.
            checkBox.setChecked(!checkBox.isChecked());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        checkBox.setChecked(!checkBox.isChecked());
        UiHelper.logErrorTwo("onErrorResponse: ", response, ClearIconHost.TAG);
    }
}
