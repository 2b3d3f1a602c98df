/*
 * Tests the app's AltimeterActivity under Robolectric. The application start is checked for its
 * analytics key and its launcher activity. Accepting privacy is checked to add two ads that follow
 * the activity lifecycle and to be remembered. Landscape is checked to keep only the bottom ad.
 * AdUtils ad sizes are checked at a width boundary, and declining privacy is checked to close the
 * activity.
 */
package com.bradaza.travelaltimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.bradaza.android.commons.Privacy;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parse.ParseReset;
import com.tapstream.sdk.Tapstream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AltimeterActivityTest {

	@After
	public void tearDown() {
		ParseReset.reset();
	}

	@Test
	public void appStartsWithAnalyticsAndLaunchesTheAltimeter() {
		// Robolectric creates the application before the test runs, so its startup has already set
		// the key.
		assertEquals(Constants.FLURRY_KEY, FlurryAgent.getApiKey());
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals(AltimeterActivity.class.getName(),
				pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).getComponent().getClassName());
	}

	@Test
	public void acceptingPrivacyAddsAdsAndIsRemembered() {
		// setup runs create, start and resume; the privacy dialog is shown during create.
		ActivityController<AltimeterActivity> controller = Robolectric.buildActivity(AltimeterActivity.class).setup();
		AltimeterActivity activity = controller.get();
		RelativeLayout root = activity.findViewById(R.id.altimeterRootView);
		// Counted before accepting, so the later check measures only the two ad views that
		// acceptance adds.
		int children = root.getChildCount();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Accept", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Decline", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's handling, which adds the ads, runs only once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();

		AdView bottom = activity.findViewById(R.id.adView1);
		AdView top = activity.findViewById(R.id.adView2);
		assertEquals(children + 2, root.getChildCount());
		assertEquals(AdSize.BANNER, bottom.getAdSize());
		assertEquals(AdSize.BANNER, top.getAdSize());
		// Accepting also fires the activation event.
		assertTrue(Tapstream.getInstance().getFiredEvents().contains("android_travel_altimeter_lite_activation"));
		// The ads pause, resume and are destroyed along with the activity's own lifecycle calls.
		controller.pause();
		assertTrue(bottom.isPaused() && top.isPaused());
		controller.resume();
		assertTrue(!bottom.isPaused() && !top.isPaused());
		controller.pause().stop().destroy();
		assertTrue(bottom.isDestroyed() && top.isDestroyed());

		// The stored acceptance carries over: a second activity shows no dialog and has its ad
		// right after setup.
		ShadowDialog.reset();
		AltimeterActivity second = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertTrue(second.findViewById(R.id.adView1) instanceof AdView);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeHasOnlyTheBottomAd() {
		// Writing the acceptance key directly skips the dialog, so the ads are present right after
		// setup in the landscape layout.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(Privacy.PRIVACY_ACCEPTED_KEY, true).commit();
		AltimeterActivity activity = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.adView1) instanceof AdView);
		assertEquals(null, activity.findViewById(R.id.adView2));
	}

	@Test
	public void adSizesFollowTheScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.density = 2;
		// At density 2 the switch from FULL_BANNER to LEADERBOARD falls exactly between 1455 and
		// 1456 pixels. The MoPub unit follows: 320 wide below the switch, 728 by 90 from it on.
		metrics.widthPixels = 1455;
		assertEquals(AdSize.FULL_BANNER, AdUtils.getOptimalAdSize(metrics));
		assertEquals(320, AdUtils.getMoPubAdSize(metrics).width);
		assertEquals("YOUR_MOPUB_BANNER_AD_UNIT_ID", AdUtils.getMoPubAdSize(metrics).adUnitId);
		metrics.widthPixels = 1456;
		assertEquals(AdSize.LEADERBOARD, AdUtils.getOptimalAdSize(metrics));
		AdUtils.MoPubAdUnit leaderboard = AdUtils.getMoPubAdSize(metrics);
		assertEquals(728, leaderboard.width);
		assertEquals(90, leaderboard.height);
		assertEquals("YOUR_MOPUB_LEADERBOARD_AD_UNIT_ID", leaderboard.adUnitId);
	}

	@Test
	public void decliningPrivacyLeavesTheApp() {
		AltimeterActivity activity = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(null, activity.findViewById(R.id.adView1));
	}
}
