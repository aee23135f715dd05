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
            if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                try {
                    AppUpdateOptions options = AppUpdateOptions.defaultOptions(1);
                    if (updateInfo.isUpdateTypeAllowed(options)) {
                        // The flow's outcome comes back to the dashboard under request code 110.
                        screen.appUpdateManager.startUpdateFlowForResult(updateInfo, screen, options, 110);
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
