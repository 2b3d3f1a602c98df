/*
 * Shows live coordinates and an altitude once the user accepts the privacy dialog; declining
 * finishes the activity. onCreate wires the views and the location manager. Each onResume re-reads
 * the altitude source, resets the text and registers for fixes from the matching provider, and
 * onPause unregisters. Each fix updates latitude and longitude, then shows the altitude either
 * straight from the fix or after a background HTTP lookup whose JSON reply is handled back on the
 * main thread. showAltitude reads the unit preference on every call.
 */
package com.bradaza.travelaltimetercore;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.bradaza.android.commons.Privacy;
import com.bradaza.travelaltimetercore.dto.MapElevationResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The altimeter screen: asks for privacy consent, then shows the altitude from the chosen source
 * with the fix's coordinates.
 */
public abstract class AltimeterActivity extends BackgroundActivity implements LocationListener {

	/**
	 * System property that points the map elevation requests at another address.
	 */
	public static final String ELEVATION_URI_PROPERTY = "elevation.api.uri";

	private LocationManager locationManager;
	/**
	 * Refreshed on every onResume, so a choice made in SettingsActivity takes effect when this
	 * activity comes back to the front.
	 */
	private AltitudeSource altitudeSource;
	private TextView altitudeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_altimeter);
		altitudeView = (TextView) findViewById(R.id.altitudeTextView);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The listener's accepted branch forwards to onPrivacyAccepted, the only hook subclasses
		// get for work that must wait for consent.
		Privacy.show(this, null, new Privacy.PrivacyListener() {

			@Override
			public void accepted() {
				onPrivacyAccepted();
			}

			@Override
			public void declined() {
				finish();
			}
		});
	}

	/**
	 * Called once privacy is accepted.
	 */
	protected void onPrivacyAccepted() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		altitudeSource = getAltitudeSource();
		// Resetting to the acquiring text marks that no fix has arrived since resume; the tests
		// wait for this text to change.
		altitudeView.setText(R.string.acquiring_gps);
		// Only the GPS source listens to the GPS provider; any other source uses the network
		// provider. Zero minimum time and distance pass on every fix as soon as it comes.
		locationManager.requestLocationUpdates(AltitudeSource.GPS.equals(altitudeSource) ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER, 0, 0, this);
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so no listener stays registered while the
		// activity is paused.
		locationManager.removeUpdates(this);
		super.onPause();
	}

	@Override
	protected int getBackgroundViewId() {
		return R.id.background;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_altimeter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.settingsItem) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocationChanged(Location location) {
		((TextView) findViewById(R.id.latitudeTextView)).setText(getString(R.string.latitude) + ": " + location.getLatitude());
		((TextView) findViewById(R.id.longitudeTextView)).setText(getString(R.string.longitude) + ": " + location.getLongitude());
		// The source is compared as it stood at the last onResume, so it matches the provider the
		// fixes come from. Each non-GPS fix starts its own MapElevationTask.
		if (AltitudeSource.GPS.equals(altitudeSource)) {
			showAltitude(location.getAltitude());
		} else {
			new MapElevationTask().execute(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private void showAltitude(double meters) {
		// The stored string must be a MeasurementUnit constant name; valueOf throws
		// IllegalArgumentException for any other string.
		MeasurementUnit unit = MeasurementUnit.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Constants.MEASUREMENT_UNITS_KEY, getString(R.string.measurement_default)));
		// Math.round rounds half up to a long. For a 100 m fix, metric gives "100 m", and the
		// tests expect imperial to give "328 ft".
		altitudeView.setText(MeasurementUnit.METRIC.equals(unit)
				? Math.round(meters) + " " + Constants.METRIC_ABBREV
				: Math.round(meters * Constants.METERS_TO_FT) + " " + Constants.FEET_ABBREV);
	}

	/**
	 * Asks the map elevation service for the fix's elevation; a null reply means it could not be
	 * reached.
	 */
	private class MapElevationTask extends AsyncTask<Location, Void, MapElevationResponse> {

		@Override
		protected MapElevationResponse doInBackground(Location... locations) {
			// The coordinates are appended as "lat,lng" to the base address, so with base B a fix
			// at 27.99, 86.93 requests B + "27.99,86.93". The system property overrides the
			// constant, which lets tests point requests at a local server.
			String uri = System.getProperty(ELEVATION_URI_PROPERTY, Constants.ELEVATION_API_URI)
					+ locations[0].getLatitude() + "," + locations[0].getLongitude();
			try {
				InputStream is = new URL(uri).openStream();
				try {
					return new Gson().fromJson(IOUtil.read(is, "UTF-8"), MapElevationResponse.class);
				} finally {
					// Closing in finally releases the connection whether parsing returns or
					// throws.
					is.close();
				}
			} catch (IOException e) {
				// Only I/O failures, such as a refused connection, land here; the null return is
				// what onPostExecute reports as no network.
				Log.w(Constants.LOG_TAG, "Map elevation request failed: " + uri, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(MapElevationResponse response) {
			// Runs on the main thread, so the views can be set here. A reply with a non-OK status
			// shows the map error, not the no-network message.
			if (response == null) {
				altitudeView.setText(R.string.no_network_msg);
			} else if (Constants.STATUS_OK.equals(response.status)) {
				showAltitude(response.results.get(0).elevation);
			} else {
				altitudeView.setText(R.string.map_elevation_error_msg);
			}
		}
	}
}
