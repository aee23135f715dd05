/*
 * Handles the result of an app-update availability check. When an update is available and the
 * immediate type is allowed, it starts the full-screen update flow on the dashboard. Otherwise it
 * only logs whether an update has already been downloaded. The dashboard supplies both the
 * activity that receives the flow's result and the update manager that launches it.
 */
package app.ui.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import in.lorvitor.app.activity.DashboardScreen;

public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final DashboardScreen screen;

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        DashboardScreen screen = this.screen;
        // Both conditions must hold to launch; if either fails, control falls through to the
        // install-status logging below.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                try {
                    AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
                    if (updateInfo.isUpdateTypeAllowed(options)) {
                        // Request code 110 comes back to the dashboard's onActivityResult together
                        // with the outcome of the update flow.
                        screen.appUpdateManager.startUpdateFlowForResult(updateInfo, screen, options, 110);
                    }
                    // Returning here skips the install-status logging, whether or not the flow
                    // started.
                    return;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            Log.e(DashboardScreen.TAG, "onStart: App Downloaded");
        } else {
            Log.e(DashboardScreen.TAG, "checkForAppUpdateAvailability: something else");
        }
    }

    public AppUpdateListener(DashboardScreen screen) {
        this.screen = screen;
    }
}
