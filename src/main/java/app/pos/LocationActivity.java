/*
 * An Activity that implements LocationListener and keeps an optional LocationManager in a field.
 * onPause detaches this listener from that manager and drops the reference. Back presses are
 * swallowed, and the menu key is consumed. A result that comes back without data makes the
 * activity report RESULT_CANCELED and finish. The provider callbacks do nothing.
 */
package app.pos;

import app.pos.ActionEvents.TransactionType;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;

public class LocationActivity extends Activity implements LocationListener {

	public LocationManager locationManager;
	public boolean active = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			throw null;
		}
		// Reached only when data is null, so the caller sees a cancel.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Back navigation is ignored.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	
	/**
	 * Consumes the menu key; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Starting tracking lets the framework follow the held menu key for long-press and
			// key-up handling.
			event.startTracking();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The null check covers the case where no manager was ever assigned; removing updates
		// stops further onLocationChanged calls to this listener.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		locationManager = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		throw null;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			location.getLatitude();
			throw null;
		}

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public TransactionType getSession() {
		throw null;
	}

}
