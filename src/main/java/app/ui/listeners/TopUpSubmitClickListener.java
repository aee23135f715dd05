/*
 * Submits a limit top-up or withdraw request for LimitTopUpDetailsScreen. A blank amount stops the
 * click and shows a Snackbar. Otherwise the button is blanked and disabled, and the progress bar
 * is set visible through UiHelper.setProgressVisibility. 400 ms later, a JSON body with the user
 * id, deposit flag, comments and amount is posted to the top-up URL with a bearer token header.
 * TopUpResponseListener receives the reply and undoes the busy state.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LimitTopUpDetailsScreen;

import java.util.HashMap;

import org.json.JSONObject;

public class TopUpSubmitClickListener implements View.OnClickListener {
    public final LimitTopUpDetailsScreen screen;

    public TopUpSubmitClickListener(LimitTopUpDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The flag gathers validation failures, and only a clean run reaches the request.
        boolean cancel = false;
        if (!PanValidator.hasText(screen.amountField)) {
            Snackbar.make(screen.mainLayout, "Amount cannot be blank", Snackbar.LENGTH_LONG)
                    .setAction("OK", LimitTopUpDetailsClickListener.INSTANCE)
                    .show();
            cancel = true;
        }
        if (!cancel) {
            screen.proceedButton.setText("");
            screen.proceedButton.setEnabled(false);
            UiHelper.setProgressVisibility(screen.progressBar, View.VISIBLE)
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new PreferenceStore(screen.context);
                                // Amount and comments are trimmed, and the amount is sent as text,
                                // not as a number.
                                String amount = screen.amountField.getText().toString().trim();
                                String comments = screen.remarkField.getText().toString().trim();
                                boolean isWithdraw = screen.from.equals("withdraw");
                                String body = "";
                                // The mode in screen.from becomes is_deposit as text: "withdraw"
                                // gives "false", "topup" gives "true", and any other value gives
                                // an empty string.
                                String isDeposit = isWithdraw ? "false" : screen.from.equals("topup") ? "true" : "";
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Bearer " + PreferenceStore.getAuthToken());
                                HashMap<String, String> params = new HashMap<>();
                                String userId = screen.id;
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("user_id", userId);
                                    json.put("is_deposit", isDeposit);
                                    json.put("comments", comments);
                                    json.put("amount", amount);
                                    body = json.toString();
                                } catch (Exception e) {
                                    // If the JSON cannot be built, body stays empty and the
                                    // request is still sent.
                                    e.printStackTrace();
                                }
                                String url = AppConstants.LIMIT_TOPUP_URL;
                                Log.e(screen.TAG, "1 " + params + body);
                                // params is empty, so only the body and the Authorization header
                                // carry data.
                                ApiClient.sendRequest(screen.context, url, Request.Method.POST, body, params, headers, new TopUpResponseListener(screen));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 400);
        }
    }
}
