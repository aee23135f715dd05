/*
 * Sends the saving-account consent request once the terms box on SavingAccountSliderActivity is
 * ticked: it builds a bearer Authorization header from PreferenceStore.getAuthToken and issues a
 * GET to the consent URL with an empty body and no parameters, and ConsentResponseListener gets
 * the reply. An unticked box only shows a toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.lorvitor.app.activity.SavingAccountSliderActivity;

import java.util.HashMap;

public class ConsentSubmitClickListener implements View.OnClickListener {
    public final SavingAccountSliderActivity activity;

    public ConsentSubmitClickListener(SavingAccountSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.termsCheckBox.isChecked()) {
            try {
                // The store is built on the activity before the static token is read on the lines
                // below.
                new PreferenceStore(activity);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + PreferenceStore.getAuthToken());
                HashMap<String, String> params = new HashMap<>();
                String url = AppConstants.SAVING_ACCOUNT_CONSENT_URL;
                System.out.println("mURL:" + url);
                ApiClient.sendRequest(activity, url, Request.Method.GET, "", params, headers, new ConsentResponseListener(activity));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception raised while building or sending the request is shown to the user
                // as a short toast of its message.
                Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Please check the consent", Toast.LENGTH_SHORT).show();
        }
    }
}
