/*
 * Handles the reply to the saving-account request made from the slider activity. On success it
 * toasts the action_data text from the reply and opens SavingAccountDashboard, passing the token,
 * the encrypted credentials and the user data as JSON. A failed reply toasts the server error. A
 * null reply and a network error are also reported by toast.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import app.response.ResponseListener;
import app.response.ResponseParser;

import in.lorvitor.app.activity.SavingAccountDashboard;
import in.lorvitor.app.activity.SavingAccountSliderActivity;

import org.json.JSONObject;

public class SavingAccountResponseCallback implements ResponseListener {
    public final SavingAccountSliderActivity activity;

    public SavingAccountResponseCallback(SavingAccountSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    String actionText = null;
                    // action_data is read only when service_response_code is present, non-null and
                    // 200 and service_response_data is present and non-null; otherwise actionText
                    // stays null.
                    String json = response.trim();
                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code") && jsonObject.getInt("service_response_code") == 200 && jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                                JSONObject serviceResponseData = jsonObject.getJSONObject("service_response_data");
                                if (serviceResponseData.has("action_data")) {
                                    actionText = serviceResponseData.getString("action_data");
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure here is only printed, so the dashboard still opens.
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(activity, actionText, Toast.LENGTH_SHORT).show();
                    // Gson turns userData into a string so it can travel in the bundle under
                    // "UserData".
                    Gson gson = new Gson();
                    Intent intent = new Intent(activity, SavingAccountDashboard.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Token", activity.token);
                    bundle.putString("x-data-enc-cred", activity.encryptedCredentials);
                    bundle.putString("UserData", gson.toJson(activity.userData));
                    intent.putExtras(bundle);
                    // The dashboard is started without finishing this activity.
                    activity.startActivity(intent);
                } else {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    if (errorMessage != null) {
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Reached only for a null reply, because the non-null branch returns above.
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
