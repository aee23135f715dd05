package app.ui.listeners;

import android.util.Log;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.DashboardScreen;

import java.util.HashMap;

public class FcmTokenCompleteListener implements c.h.a.c.p.f_2<c.h.c.l.a_2> {

    public final DashboardScreen dashboardScreen;

    public FcmTokenCompleteListener(DashboardScreen dashboardScreen) {
        this.dashboardScreen = dashboardScreen;
    }

    @Override
    public void onComplete(c.h.a.c.p.l_2<c.h.c.l.a_2> task) {
        if (!task.q()) {
            Log.w(DashboardScreen.TAG, "getInstanceId failed", task.l());
            return;
        }
        // Get the FCM token
        String token = task.m().a();
        UiHelper.logErrorTwo("onComplete: ", token, DashboardScreen.TAG);
        updateFCMId(token);
        Log.d(DashboardScreen.TAG, "FCM Updated");
    }

    private void updateFCMId(String token) {
        try {
            new PreferenceStore(dashboardScreen.context);
            HashMap<String, String> mHeader = new HashMap<>();
            mHeader.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> mpostParams = new HashMap<>();
            String mURL = AppConstants.FCM_URL + "?FCMId=" + token + "&Version=" + Integer.toString(26);
            Log.e(DashboardScreen.TAG, "mURL: " + mURL);
            ApiClient.request(dashboardScreen.context, mURL, 0, "", mpostParams, mHeader,
                    new DashboardResponseListener(dashboardScreen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
