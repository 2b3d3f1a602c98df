/*
 * Tests the core altitude display through the app's AltimeterActivity. It covers GPS altitude in
 * metres and then in feet, the map elevation lookup's success, error and no-network replies from a
 * local server, and the fallback to map elevation when GPS is off. It also checks that IOUtil
 * reads long input whole. setUp reports GPS hardware and enables the network provider. tearDown
 * clears the elevation address property, so later tests use the default one.
 */
package com.bradaza.travelaltimetercore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.bradaza.travelaltimeter.AltimeterActivity;
import com.parse.ParseReset;

import elevation.MapElevationServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AltitudeTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

	@Before
	public void setUp() {
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	@After
	public void tearDown() {
		System.clearProperty(com.bradaza.travelaltimetercore.AltimeterActivity.ELEVATION_URI_PROPERTY);
		ParseReset.reset();
	}

	/**
	 * Requires the acquiring text, which each onResume sets, so callers pause and resume between
	 * calls. Every fix has altitude 100, so on GPS the result depends only on the unit. After 5
	 * seconds without a change, the acquiring text is returned as it stands.
	 */
	private String altitudeFor(AltimeterActivity activity, String provider, double lat, double lng) throws InterruptedException {
		TextView altitude = activity.findViewById(R.id.altitudeTextView);
		assertEquals(context.getString(R.string.acquiring_gps), altitude.getText().toString());
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAltitude(100);
		shadowOf(locationManager).simulateLocation(fix);
		for (int i = 0; i < 100 && context.getString(R.string.acquiring_gps).equals(altitude.getText().toString()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return altitude.getText().toString();
	}

	@Test
	public void gpsAltitudeInMetresThenInFeetChosenInSettings() throws Exception {
		ActivityController<AltimeterActivity> controller = Robolectric.buildActivity(AltimeterActivity.class).setup();
		AltimeterActivity activity = controller.get();
		// The GPS source shows the fix's own altitude, 100, in the default metric unit.
		assertEquals("100 m", altitudeFor(activity, LocationManager.GPS_PROVIDER, 1.5, 2.5));
		assertEquals("Latitude: 1.5", ((TextView) activity.findViewById(R.id.latitudeTextView)).getText().toString());
		assertEquals("Longitude: 2.5", ((TextView) activity.findViewById(R.id.longitudeTextView)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.settingsItem);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		// Paused before settings change, so the resume below re-reads the unit the way a real
		// return from the settings screen would.
		controller.pause();
		SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		@SuppressWarnings("deprecation")
		ListPreference units = (ListPreference) settingsActivity.findPreference(Constants.MEASUREMENT_UNITS_KEY);
		assertEquals(Arrays.asList(MeasurementUnit.METRIC.name(), MeasurementUnit.IMPERIAL.name()), Arrays.asList(units.getEntryValues()));
		// setValue persists the new unit to the shared preferences that showAltitude reads.
		units.setValue(MeasurementUnit.IMPERIAL.name());
		controller.resume();
		// 100 m in imperial must round to 328 ft.
		assertEquals("328 ft", altitudeFor(activity, LocationManager.GPS_PROVIDER, 1.5, 2.5));
	}

	@Test
	public void mapElevationAnswersErrorsAndNoNetwork() throws Exception {
		// Stored before the activity is built, so its first onResume picks map elevation and
		// listens to the network provider.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(Constants.ALTIMETER_KEY, AltitudeSource.MAP_ELEVATION.name()).commit();
		MapElevationServer server = new MapElevationServer("stubs/elevation/points.csv");
		System.setProperty(com.bradaza.travelaltimetercore.AltimeterActivity.ELEVATION_URI_PROPERTY, server.getUri());
		ActivityController<AltimeterActivity> controller = Robolectric.buildActivity(AltimeterActivity.class).setup();
		// The test expects the CSV-backed server to answer 8848 for this point, rounded and shown
		// in metres.
		assertEquals("8848 m", altitudeFor(controller.get(), LocationManager.NETWORK_PROVIDER, 27.99, 86.93));
		controller.pause().resume();
		// Latitude 95 is out of range; the reply is expected to arrive without an OK status, which
		// shows the map error message.
		assertEquals(context.getString(R.string.map_elevation_error_msg), altitudeFor(controller.get(), LocationManager.NETWORK_PROVIDER, 95, 0));
		// With the server stopped, the request throws an IOException, the task returns null, and
		// the no-network message shows.
		server.stop();
		controller.pause().resume();
		assertEquals(context.getString(R.string.no_network_msg), altitudeFor(controller.get(), LocationManager.NETWORK_PROVIDER, 27.99, 86.93));
	}

	@Test
	public void gpsSwitchedOffFallsBackToMapElevationAndSavesIt() {
		// GPS is off only while the activity is created and resumed.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AltimeterActivity activity = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Turning GPS back on does not change the answer, because the fallback was stored under
		// ALTIMETER_KEY.
		assertEquals(AltitudeSource.MAP_ELEVATION, activity.getAltitudeSource());
		assertEquals(AltitudeSource.MAP_ELEVATION.name(),
				PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.ALTIMETER_KEY, null));
	}

	@Test
	public void ioUtilReadsPastItsBuffer() throws Exception {
		// 600 KiB of 'a', then 0xC3 0xA9, the UTF-8 bytes of 'é'. Both the byte-array and the
		// output-stream forms must return every byte.
		byte[] data = new byte[600 * 1024];
		Arrays.fill(data, (byte) 'a');
		data[data.length - 2] = (byte) 0xC3;
		data[data.length - 1] = (byte) 0xA9;
		assertArrayEquals(data, IOUtil.read(new ByteArrayInputStream(data)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IOUtil.read(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
		// The cast picks the String overload, and a null charset must still decode as UTF-8. The
		// two final bytes make one char, so the text is one char shorter than the data.
		String text = IOUtil.read(new ByteArrayInputStream(data), (String) null);
		assertEquals(data.length - 1, text.length());
		assertEquals('\u00e9', text.charAt(data.length - 2));
	}
}
