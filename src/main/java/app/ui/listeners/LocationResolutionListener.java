/*
 * Acts on the result of a location settings check for ChooseLocationScreen. When the settings
 * already allow the request, the current location is fetched after a short delay. When the user
 * can change them, the Play services resolution dialog is launched with the screen's requestCode.
 * When they cannot be changed in place, the system location settings page opens. Any other status
 * code leaves the screen as it is.
 */
package app.ui.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.location.LocationSettingsStatusCodes;

import in.lorvitor.app.activity.ChooseLocationScreen;

public class LocationResolutionListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.android.gms.location.LocationSettingsResponse> {
    public final ChooseLocationScreen screen;

    public LocationResolutionListener(ChooseLocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> task) {
        try {
            Log.e(screen.TAG, "onComplete: Success");
            // getResult rethrows a failed check as an ApiException, and the switch below sorts it
            // by status code.
            task.getResult(com.google.android.gms.common.api.ApiException.class);
            // The fetch runs 800 ms later on a Handler bound to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChooseLocationScreen.fetchCurrentLocation(screen);
                }
            }, 800);

        } catch (com.google.android.gms.common.api.ApiException ex) {
            switch (ex.getStatusCode()) {

                case com.google.android.gms.common.api.CommonStatusCodes.RESOLUTION_REQUIRED:
                    Log.e(screen.TAG, "onComplete: RESOLUTION_REQUIRED");
                    try {
                        // Let the user fix the location settings through the resolution dialog.
                        com.google.android.gms.common.api.ResolvableApiException
                                resolvableApiException =
                                (com.google.android.gms.common.api.ResolvableApiException) ex;
                        PendingIntent resolution = resolvableApiException.getResolution();
                        if (resolution != null) {
                            // The outcome of the dialog comes back to the screen's
                            // onActivityResult under requestCode.
                            screen.startIntentSenderForResult(resolution.getIntentSender(),
                                    screen.requestCode, null, 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    } catch (ClassCastException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.e(screen.TAG, "onComplete: SETTINGS_CHANGE_UNAVAILABLE");
                    // This status means no dialog can change the settings, so the user is sent to
                    // the system screen instead.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    screen.startActivity(intent);
                    break;
            }
        }

    }
}
