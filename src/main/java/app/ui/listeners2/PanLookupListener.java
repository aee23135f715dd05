/*
 * Turns the lookup reply into suggestion rows: each array entry gives a PAN string, either the
 * "pan" field of an object or the entry itself as text. Raw entries go into customerList in the
 * same order as the strings shown, so a popup position matches a position in customerList. One
 * ListPopupWindow is kept on the fragment and reused across replies.
 */
package app.ui.listeners2;

import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply to the PAN lookup OtpTextWatcher starts after five characters: the PANs already known for
 * that prefix are kept in customerList and offered in a popup under the PAN field. Picking one fills
 * the field and marks it checked.
 */
public class PanLookupListener implements ResponseListener {
    public final CustomerDetailsFragment2 fragment;

    public PanLookupListener(CustomerDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // Old suggestions are dropped first, so a refusal or an empty reply leaves
            // customerList empty rather than stale.
            fragment.customerList.clear();
            if (!ResponseParser.isSuccessResponse(response)) {
                String message = ResponseParser.getErrorMessage(response);
                if (message != null) {
                    fragment.panInput.setError(message);
                }
                return;
            }
            final ArrayList<String> pans = new ArrayList<>();
            String data = ResponseParser.extractActionText(response);
            // Data that is null or not a JSON array gives no suggestions, and so no popup.
            if (data != null && data.trim().startsWith("[")) {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    Object entry = array.get(i);
                    // Example: {"pan":"ABC"} gives "ABC". An object without "pan" gives "" and is
                    // skipped, and a plain string entry is used as is.
                    String pan = entry instanceof JSONObject ? ((JSONObject) entry).optString("pan", "") : String.valueOf(entry);
                    if (!pan.isEmpty()) {
                        pans.add(pan);
                        // The entry is added only when its PAN is non-empty, which keeps
                        // customerList and pans the same length.
                        fragment.customerList.add(entry);
                    }
                }
            }
            if (pans.isEmpty()) {
                return;
            }
            // The popup is created once and then reused, so repeated lookups update one window
            // instead of stacking new ones.
            if (fragment.suggestionPopup == null) {
                fragment.suggestionPopup = new ListPopupWindow(fragment.getActivity());
            }
            final ListPopupWindow popup = fragment.suggestionPopup;
            popup.setAnchorView(fragment.panInput);
            popup.setAdapter(new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_list_item_1, pans));
            // The handler captures this reply's final pans list, so a pick reads the strings that
            // this adapter shows.
            popup.setOnItemClickListener((parent, view, position, id) -> {
                fragment.panInput.setText(pans.get(position));
                // The cursor moves to the end of the inserted PAN, then drawableValidate marks the
                // field as checked.
                fragment.panInput.setSelection(fragment.panInput.getText().length());
                CustomerDetailsFragment2.drawableValidate(fragment);
                popup.dismiss();
            });
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, CustomerDetailsFragment2.TAG);
        if (error != null) {
            fragment.panInput.setError(error);
        }
    }
}
