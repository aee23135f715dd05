/*
 * Receives the result of the Firebase instance-ID task. When the task succeeded, it reports the
 * new messaging token to the server with a GET request to AppConstants.FCM_URL and routes the
 * reply to DashboardResponseListener. A failed task is logged with its exception, and nothing is
 * sent.
 */
package app.ui.listeners;

import android.util.Log;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.DashboardScreen;

import java.util.HashMap;

public class FcmTokenCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult> {

    public final DashboardScreen dashboardScreen;

    public FcmTokenCompleteListener(DashboardScreen dashboardScreen) {
        this.dashboardScreen = dashboardScreen;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w(DashboardScreen.TAG, "getInstanceId failed", task.getException());
            return;
        }
        // Get the FCM token
        String token = task.getResult().getToken();
        UiHelper.logErrorTwo("onComplete: ", token, DashboardScreen.TAG);
        // The token goes out only after it has been logged, and "FCM Updated" is logged once the
        // request has been handed to ApiClient.
        updateFCMId(token);
        Log.d(DashboardScreen.TAG, "FCM Updated");
    }

    private void updateFCMId(String token) {
        try {
            // An instance is created and discarded before the static getUserToken call, so any
            // setup its constructor does happens first.
            new PreferenceStore(dashboardScreen.context);
            HashMap<String, String> mHeader = new HashMap<>();
            mHeader.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> mpostParams = new HashMap<>();
            // The token and the fixed Version value 26 are appended as-is to the query string; the
            // post parameters stay empty because the method is GET.
            String mURL = AppConstants.FCM_URL + "?FCMId=" + token + "&Version=" + Integer.toString(26);
            Log.e(DashboardScreen.TAG, "mURL: " + mURL);
            // The request carries an empty body and a Bearer header built from the stored user
            // token.
            ApiClient.request(dashboardScreen.context, mURL, Request.Method.GET, "", mpostParams, mHeader,
                    new DashboardResponseListener(dashboardScreen));
        } catch (Exception e) {
            // Failures while building or queuing the request are only printed and are not retried.
            e.printStackTrace();
        }
    }
}
