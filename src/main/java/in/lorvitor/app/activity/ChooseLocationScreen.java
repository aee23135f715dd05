/*
 * Runs the pin-a-location flow on a map. onCreate wires the views, keeps Confirm disabled and asks
 * the map fragment for its map. onMapReady then fades the loading overlay and starts a
 * high-accuracy location settings check. The current position is fetched from onActivityResult or
 * onRequestPermissionsResult through fetchCurrentLocation. Map taps and other callers go through
 * updateLocationMarker, which shares currentLatLng, address, map and the views with the Confirm
 * handler.
 */
package in.lorvitor.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.MaterialToolbar;

import app.ui.listeners.HideOnAnimationEndListener;
import app.ui.listeners.HideOnAnimationEndListener2;
import app.ui.listeners.LocationResolutionListener;
import app.ui.listeners.LocationSuccessListener;

import in.co.gurupay.R;

import java.util.List;
import java.util.Locale;

/**
 * Lets the user pin the shop location on a map. Location settings are checked first (the user is
 * asked to switch location on when needed), then the map moves to the current position. Tapping
 * the map moves the pin; Confirm returns "Latitude", "Longitude" and "Address".
 */
public class ChooseLocationScreen extends AppCompatActivity implements OnMapReadyCallback {

    public static final String TAG = ChooseLocationScreen.class.getSimpleName();
    /**
     * Compared in onActivityResult: only a RESULT_OK result carrying this code leads to
     * fetchCurrentLocation.
     */
    public final int requestCode = 1001;
    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult, so the two
     * ends of the permission request match.
     */
    public final int permissionRequestCode = 1002;

    public Context context;
    public MaterialToolbar toolbar;
    public GoogleMap map;
    /**
     * The point Confirm returns. Map taps set it, and it stays null until some caller sets it, so
     * Confirm does nothing before then.
     */
    public LatLng currentLatLng;
    /**
     * Reverse-geocoded address of the current pin. It stays empty when the lookup fails, and
     * Confirm then returns an empty "Address".
     */
    public String address = "";
    public FusedLocationProviderClient locationClient;
    public ViewGroup hintLayout, loadingLayout;
    public TextView addressText;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location_screen);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hintLayout = findViewById(R.id.llHint);
        loadingLayout = findViewById(R.id.flLoading);
        addressText = findViewById(R.id.tvAddress);
        confirmButton = findViewById(R.id.btnConfirmLocation);
        // Stays disabled until updateLocationMarker enables it, so Confirm cannot be pressed
        // before a pin exists.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard still matters because updateLocationMarker enables Confirm without
                // setting currentLatLng itself.
                if (currentLatLng != null) {
                    Intent result = new Intent();
                    result.putExtra("Latitude", currentLatLng.latitude);
                    result.putExtra("Longitude", currentLatLng.longitude);
                    result.putExtra("Address", address);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // If the map fragment is missing, onMapReady never runs, so the settings check and the
        // location fetch never start.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The position must be set before updateLocationMarker runs, because that method
                // only draws the pin and never stores the point.
                currentLatLng = latLng;
                updateLocationMarker(ChooseLocationScreen.this, latLng);
            }
        });

        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new HideOnAnimationEndListener2(this, loadingLayout));
        loadingLayout.startAnimation(fadeOut);

        // High-accuracy priority makes the settings check require precise location.
        // setAlwaysShow(true) is passed into the settings request.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(request).setAlwaysShow(true).build();
        LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest)
                .addOnCompleteListener(new LocationResolutionListener(this));
    }

    /** Moves the map to the last known position, asking for the location permission first. */
    public static void fetchCurrentLocation(ChooseLocationScreen screen) {
        // When permission is missing, the request is sent and the method returns at once. The
        // fetch is retried only from onRequestPermissionsResult after a grant.
        if (ContextCompat.checkSelfPermission(screen, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(screen,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    screen.permissionRequestCode);
            return;
        }
        screen.locationClient.getLastLocation().addOnSuccessListener(new LocationSuccessListener(screen));
    }

    /** Puts the pin at latLng, shows its address and enables Confirm. */
    public static void updateLocationMarker(ChooseLocationScreen screen, LatLng latLng) {
        if (screen.map != null) {
            // Clearing first keeps a single marker on the map.
            screen.map.clear();
            screen.map.addMarker(new MarkerOptions().position(latLng).title("Shop location"));
        }
        // Resetting before the lookup keeps a failed lookup from leaving the previous pin's
        // address behind.
        screen.address = "";
        try {
            // Geocoder.getFromLocation runs synchronously here, asking for at most one result. Any
            // exception, such as an IOException, leaves the address empty.
            List<Address> addresses = new Geocoder(screen, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                screen.address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no address, plain coordinates are shown; for example, 12.9716, 77.5946 becomes
        // "12.971600, 77.594600". Locale.US keeps the decimal point whatever the device locale.
        screen.addressText.setText(screen.address.isEmpty()
                ? String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude) : screen.address);
        screen.confirmButton.setEnabled(true);

        // The visibility check keeps later taps from restarting the hint's fade-out.
        if (screen.hintLayout.getVisibility() == View.VISIBLE) {
            Animation fadeOut = AnimationUtils.loadAnimation(screen, R.anim.fade_out);
            fadeOut.setAnimationListener(new HideOnAnimationEndListener(screen, screen.hintLayout));
            screen.hintLayout.startAnimation(fadeOut);
        }
    }

    /**
     * The field requestCode is read as this.requestCode because the parameter shadows it. Any
     * other result code, such as a cancel, fetches nothing, and the user can still tap the map.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user answered the switch-location-on dialog.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            fetchCurrentLocation(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is ACCESS_FINE_LOCATION in the order the request
        // listed them. A denial does nothing further.
        if (requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchCurrentLocation(this);
        }
    }
}
