/*
 * Sends one form body by POST through ApiClient with the user's token headers. Success or failure
 * is decided from the response and shown in a status dialog. The button is disabled and the
 * progress bar shown for the whole request; each completion path, and the setup failure path,
 * restores both. onDone runs only when the response counts as a success.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Request;

import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import java.util.HashMap;

/**
 * Posts a form's JSON body with the user's token, showing the progress bar and disabling the
 * button meanwhile, and reports the outcome in the status dialog. onDone runs after a success.
 */
public final class FormSubmitHelper {

    /**
     * The private constructor leaves only the static post method usable.
     */
    private FormSubmitHelper() {
    }

    public static void post(final Context context, String url, String body, final Button button,
                            final ProgressBar progressBar, final String successMessage, final Runnable onDone) {
        // Disabling before sending keeps a second tap from posting the same form twice while the
        // first request is in flight.
        button.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            // An instance is built with the context before the static getters read the token and
            // the value sent as x-data-enc-cred.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            headers.put("x-data-enc-cred", PreferenceStore.getUserRandom());
            // Query parameters are left empty; all form data travels in the body.
            HashMap<String, String> params = new HashMap<>();
            Log.e("FormSubmitHelper", "mURL: " + url + " body: " + body);
            ApiClient.request(context, url, Request.Method.POST, body, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    button.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    // An HTTP success can still be a failed request. ResponseParser decides, and a
                    // missing error message falls back to "Request failed".
                    if (ResponseParser.isSuccessResponse(response)) {
                        AppUtils.showStatusDialog(context, "Success", successMessage, 1);
                        if (onDone != null) {
                            onDone.run();
                        }
                    } else {
                        String error = ResponseParser.getErrorMessage(response);
                        AppUtils.showStatusDialog(context, "Error", error != null ? error : "Request failed", 0);
                    }
                }

                @Override
                public void onError(String error) {
                    button.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showStatusDialog(context, "Error", error != null ? error : "Request failed", 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            button.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }
    }
}
