/*
 * Moves ChooseLocationScreen's map to a newly obtained location: the result is cast to Location
 * and stored as currentLatLng, the camera animates there at zoom level 18, and the marker is
 * updated.
 */
package app.ui.listeners;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import in.lorvitor.app.activity.ChooseLocationScreen;

public class LocationSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final ChooseLocationScreen screen;

    public LocationSuccessListener(ChooseLocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        Location location = (Location) result;
        // A null location leaves currentLatLng, the camera and the marker unchanged.
        if (location != null) {
            screen.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            screen.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(screen.currentLatLng.latitude, screen.currentLatLng.longitude), 18));
            ChooseLocationScreen.updateLocationMarker(screen, screen.currentLatLng);
        }
    }
}
