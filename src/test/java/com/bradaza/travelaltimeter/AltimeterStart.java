/*
 * Plays the device's part and runs the app's launcher activity end to end. It serves map
 * elevations from a CSV on a local server and enables GPS and permissions. It answers the privacy
 * dialog, optionally changes settings through the menu, and feeds one fix to each enabled
 * provider. Once the altitude text changes, it prints the visible screen and saves a PNG. Native
 * graphics mode is needed so that drawing the decor view produces real pixels. The server is
 * stopped at the end.
 */
package com.bradaza.travelaltimeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradaza.travelaltimetercore.AltimeterActivity;
import com.bradaza.travelaltimetercore.Constants;
import com.google.android.gms.ads.AdView;

import elevation.MapElevationServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the launcher activity under Robolectric, playing only the device's part (GPS
 * hardware, the installed permissions, a location fix from -Dlat, -Dlng and -Dalt, -Dgps=off for a
 * switched-off GPS), prints what the screen shows and saves it to target/altimeter.png. The map
 * elevation stand-in answers on this machine. The user's choices: -Dprivacy=decline declines the
 * policy; -Dsource=GPS|MAP_ELEVATION and -Dunits=METRIC|IMPERIAL are chosen in the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AltimeterStart {

	@Test
	public void start() throws Exception {
		MapElevationServer server = new MapElevationServer("stubs/elevation/points.csv");
		// MapElevationTask reads this property, so its requests go to the local server.
		System.setProperty(AltimeterActivity.ELEVATION_URI_PROPERTY, server.getUri());
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		// Grants every permission the manifest requests, so location requests are not refused.
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Only -Dgps=off disables GPS; any other value, or none, leaves it on.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, !"off".equals(System.getProperty("gps")));
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		// The class is resolved from the launcher intent, not named, so whichever activity the
		// manifest launches is the one run.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Activity activity = controller.get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Null when the activity shows no privacy dialog; the settings and fix steps then run
		// without one.
		if (dialog != null) {
			System.out.println("Privacy dialog: " + shadowOf(findWebView(dialog.getWindow().getDecorView())).getLastLoadedUrl() + " ["
					+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
			boolean decline = "decline".equals(System.getProperty("privacy"));
			dialog.getButton(decline ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
			System.out.println("Pressed " + (decline ? "Decline" : "Accept"));
			// The click's handling, which either finishes the activity or continues, runs only
			// once the looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// True after a decline, in which case no screen is printed or saved.
		if (activity.isFinishing()) {
			System.out.println("The app closed.");
		} else {
			if (System.getProperty("source") != null || System.getProperty("units") != null) {
				shadowOf(activity).clickMenuItem(com.bradaza.travelaltimetercore.R.id.settingsItem);
				// The pause comes before the settings screen opens, so the resume after the
				// choices makes onResume re-read the source and unit.
				controller.pause();
				Intent intent = shadowOf(activity).getNextStartedActivity();
				PreferenceActivity settings = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(PreferenceActivity.class), intent).setup().get();
				choose(settings, Constants.ALTIMETER_KEY, System.getProperty("source"));
				choose(settings, Constants.MEASUREMENT_UNITS_KEY, System.getProperty("units"));
				settings.finish();
				controller.resume();
			}
			// Only enabled providers are listed, so with -Dgps=off the fix goes only to the
			// network provider, which is also the one a map elevation source listens to.
			for (String provider : locationManager.getProviders(true)) {
				Location fix = new Location(provider);
				fix.setLatitude(Double.parseDouble(System.getProperty("lat", "45.8326")));
				fix.setLongitude(Double.parseDouble(System.getProperty("lng", "6.8652")));
				fix.setAltitude(Double.parseDouble(System.getProperty("alt", "4806")));
				fix.setTime(System.currentTimeMillis());
				shadowOf(locationManager).simulateLocation(fix);
			}
			TextView altitude = activity.findViewById(com.bradaza.travelaltimetercore.R.id.altitudeTextView);
			String acquiring = activity.getString(com.bradaza.travelaltimetercore.R.string.acquiring_gps);
			// Waits at most 100 rounds of 50 ms, 5 seconds in all. The sleep lets the background
			// elevation request finish, and idling delivers its result to the screen.
			for (int i = 0; i < 100 && acquiring.equals(altitude.getText().toString()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View screen = activity.getWindow().getDecorView();
			print(screen);
			// The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality
			// argument 100 has no effect.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/altimeter.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/altimeter.png");
		}
		server.stop();
	}

	@SuppressWarnings("deprecation")
	private static void choose(PreferenceActivity settings, String key, String value) {
		ListPreference preference = (ListPreference) settings.findPreference(key);
		// A null value leaves the stored choice as it is, but the line still prints the current
		// entry.
		if (value != null) preference.setValue(value);
		System.out.println("Settings: " + preference.getTitle() + " = " + preference.getEntry());
	}

	/**
	 * Depth-first over the visible tree; an invisible view hides its whole subtree. Ads print as
	 * their size, not their contents. The AdView test comes before the ViewGroup test, so an ad's
	 * own children are not walked. TextViews print only when their text is not empty.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof AdView) {
			AdView ad = (AdView) view;
			System.out.println("[ad " + ad.getAdSize().getWidth() + "x" + ad.getAdSize().getHeight() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}

	/**
	 * Returns the first WebView found depth-first, or null if the tree has none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}
}
