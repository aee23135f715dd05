/*
 * Writes the looked-up user into MobileLookupFragment's static fields, so the selection and the
 * name and email views are shared by every instance of that fragment. Only a success reply with a
 * non-empty data string returns early; every other reply falls through to clearing the selection
 * and views, then shows the server's error if there is one. Network errors are only logged.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import org.json.JSONObject;

/**
 * Reply to the mobile number lookup: the user's id and name become the selection, and the name
 * and email are shown. A number that is not registered clears them.
 */
public class MobileLookupCallback implements ResponseListener {
    public final MobileLookupFragment owner;

    public MobileLookupCallback(MobileLookupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                String data = ResponseParser.getActionDataJson(response);
                if (data != null && !data.isEmpty()) {
                    JSONObject user = new JSONObject(data);
                    // A null fallback leaves the selection null when a key is missing, while the
                    // views get "" instead; a reply with name but no user_id gives selectedId null
                    // and the name shown.
                    MobileLookupFragment.selectedId = user.optString("user_id", null);
                    MobileLookupFragment.selectedName = user.optString("name", null);
                    MobileLookupFragment.nameView.setText(user.optString("name", ""));
                    MobileLookupFragment.emailView.setText(user.optString("email_id", ""));
                    return;
                }
            }
            // Reached for a failed reply or a success whose data is null or empty.
            MobileLookupFragment.selectedId = null;
            MobileLookupFragment.selectedName = null;
            MobileLookupFragment.nameView.setText("");
            MobileLookupFragment.emailView.setText("");
            String message = ResponseParser.getErrorMessage(response);
            if (message != null) {
                AppUtils.showStatusDialog(owner.context, "Error", message, 0);
            }
        } catch (Exception e) {
            // Data that is not a JSON object throws at the parse, before anything is cleared, so
            // the earlier selection and views stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Only logs: the selection and views keep their earlier values.
        UiHelper.logErrorTwo("onErrorResponse: ", error, MobileLookupFragment.TAG);
    }
}
