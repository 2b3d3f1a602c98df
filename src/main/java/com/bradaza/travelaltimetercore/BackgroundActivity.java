/*
 * Shows a background chosen by stored product id and hour in a subclass's image view, refreshing
 * it each minute while in the foreground. onResume sets the image and schedules a self-repeating
 * runnable, onPause cancels it, and refreshBackground reruns it at once. getAltitudeSource reads
 * the preferred source and downgrades GPS to map elevation when GPS is missing or turned off.
 */
package com.bradaza.travelaltimetercore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

public abstract class BackgroundActivity extends Activity {

	protected static final String DEFAULT_BACKGROUND = "meadow";
	protected static final String BACKGROUND_PREF_KEY = "BACKGROUND_PREF";
	private Handler handler;
	private Runnable backgroundChanger;
	private int backgroundDrawableId;
	/**
	 * True only when the device declares GPS hardware and the location manager lists a GPS
	 * provider; set in onCreate.
	 */
	protected boolean hasGPS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this, getFlurryKey());
		
		handler = new Handler();
		
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		hasGPS = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS)
				&& locationManager.getAllProviders().contains(
						LocationManager.GPS_PROVIDER);
		
		
		backgroundChanger = new Runnable() {

			@Override
			public void run() {
				SharedPreferences pref = getSharedPreferences(
						Constants.PREF_KEY, MODE_PRIVATE);
				String bgProductId = pref.getString(BACKGROUND_PREF_KEY, DEFAULT_BACKGROUND);
				final int id = BackgroundHelper.getBackground(bgProductId);
				// Sets the image only when the result changed, so an unchanged background is not
				// reloaded every minute.
				if (id != backgroundDrawableId) {
					ImageView background = (ImageView) findViewById(getBackgroundViewId());
					background.setImageResource(backgroundDrawableId = id);

				}
				// Reschedules itself; onPause removing the callback ends the loop.
				handler.postDelayed(backgroundChanger, Constants.ONE_MINUTE);
			}
		};
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(backgroundChanger);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences pref = getSharedPreferences(Constants.PREF_KEY,
				MODE_PRIVATE);
		String bgProductId = pref.getString(BACKGROUND_PREF_KEY, DEFAULT_BACKGROUND);
		ImageView background = (ImageView) findViewById(getBackgroundViewId());
		// Assigning backgroundDrawableId here lets the runnable skip updates until the result
		// changes.
		background.setImageResource(backgroundDrawableId = BackgroundHelper.getBackground(bgProductId));
		
		handler.postDelayed(backgroundChanger, Constants.ONE_MINUTE);
	}
	
	protected abstract int getBackgroundViewId();
	protected abstract String getFlurryKey();
	
	protected void refreshBackground() {
		handler.removeCallbacks(backgroundChanger);
		// Cancels the pending tick and reruns after 1 ms, so a new choice shows almost at once and
		// the minute cycle restarts from now.
		handler.postDelayed(backgroundChanger, 1);
	}
	
	protected AltitudeSource getAltitudeSource(){
		String src = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Constants.ALTIMETER_KEY,
						getResources().getString(R.string.altimeter_default));
		// valueOf throws IllegalArgumentException if the stored string is not a constant name.
		AltitudeSource prefAltitudeSrc = AltitudeSource.valueOf(src);

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (AltitudeSource.GPS.equals(prefAltitudeSrc)) {
			// fall back to map elevation when GPS is missing or disabled
			if (!hasGPS
					|| !locationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				prefAltitudeSrc = AltitudeSource.MAP_ELEVATION;
				// The downgrade is persisted, so later reads return MAP_ELEVATION even after GPS
				// is turned back on.
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putString(Constants.ALTIMETER_KEY,
								prefAltitudeSrc.name()).commit();
			}

		}
		return prefAltitudeSrc;
	}

}
