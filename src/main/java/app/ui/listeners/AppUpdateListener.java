package app.ui.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

import in.lorvitor.app.activity.DashboardScreen;

/**
 * Starts the Play in-app update flow when an update is available. Otherwise it only logs the
 * install status.
 */
public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final DashboardScreen screen;

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        DashboardScreen screen = this.screen;
        // 2 is UpdateAvailability.UPDATE_AVAILABLE, and defaultOptions(1) asks for an IMMEDIATE
        // update.
        if (updateInfo.updateAvailability() == 2) {
            if (updateInfo.b(AppUpdateOptions.defaultOptions(1)) != null) {
                try {
                    AppUpdateOptions options = AppUpdateOptions.defaultOptions(1);
                    if (updateInfo.b(options) != null) {
                        // The flow's outcome comes back to the dashboard under request code 110.
                        screen.startIntentSenderForResult(updateInfo.b(options).getIntentSender(), 110, null, 0, 0, 0, null);
                    }
                    // Returns whether or not the flow started, so the install-status logging below
                    // is skipped.
                    return;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        // 11 is InstallStatus.DOWNLOADED.
        if (updateInfo.installStatus() == 11) {
            Log.e(DashboardScreen.TAG, "onStart: App Downloaded");
        } else {
            Log.e(DashboardScreen.TAG, "checkForAppUpdateAvailability: something else");
        }
    }

    public AppUpdateListener(DashboardScreen screen) {
        this.screen = screen;
    }
}
