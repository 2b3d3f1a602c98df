/*
 * Tests the commons library under Robolectric. Privacy.launch is checked with a given and a
 * default URL. RateMe is checked for session counting and for what each button stores in
 * rateme.properties. InAppBillingHelper is checked against a bound BillingServiceStandIn and
 * against a failed bind. RateMe marks a session once per process through a static flag, so
 * rateMeInNewSession clears that flag by reflection before each call. The pressed field catches
 * the button passed to the RateMe callback.
 */
package com.bradaza.android.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.vending.billing.BillingServiceStandIn;
import com.bradaza.android.commons.billing.InAppBillingHelper;
import com.bradaza.travelaltimetercore.R;
import com.parse.ParseReset;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {

	private static final String MARKET_URL = "market://details?id=com.bradaza.travelaltimeter";
	private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

	/**
	 * JUnit makes a new test-class instance per test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private RateMe.Button pressed;

	@After
	public void tearDown() {
		ParseReset.reset();
	}

	@Test
	public void privacyLaunchShowsTheGivenOrTheDefaultPage() {
		Privacy.launch(activity, "https://example.org/privacy");
		// A null URL makes PrivacyActivity fall back to the default_privacy_url string.
		Privacy.launch(activity, null);
		// The last started comes first.
		for (String url : Arrays.asList(activity.getString(R.string.default_privacy_url), "https://example.org/privacy")) {
			Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
			assertEquals(url, shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
		}
	}

	/**
	 * RateMe records one session per process: each call starts as a new process would.
	 */
	private RateMe rateMeInNewSession(int sessionFrequency) throws Exception {
		// The field name must match RateMe's private static flag exactly, or getDeclaredField
		// throws NoSuchFieldException.
		Field recorded = RateMe.class.getDeclaredField("SESSION_RECORDED");
		recorded.setAccessible(true);
		recorded.set(null, false);
		// Clearing the shadow's dialog record means getLatestDialog returns null unless this
		// RateMe call shows a dialog.
		ShadowDialog.reset();
		return new RateMe(activity, sessionFrequency, 30).setTitleResId(R.string.rate_me_title).setMessageResId(R.string.rate_me_msg)
				.setPositiveResId(R.string.rate_now).setNeutralResId(R.string.remind_me_later).setNegativeResId(R.string.no_thanks)
				.setMarketUrl(MARKET_URL).setCallback(new RateMe.Callback() {
					@Override
					public void onButtonPressed(RateMe.Button button) {
						pressed = button;
					}
				});
	}

	private Properties stored() throws Exception {
		Properties properties = new Properties();
		// Throws FileNotFoundException if RateMe has not yet written its file.
		properties.load(activity.openFileInput("rateme.properties"));
		return properties;
	}

	private void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// The click's handling, and with it the callback and the file write, runs only once the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateMeCountsSessionsThenAsks() throws Exception {
		// With frequency 3, the first two sessions only count: the count reaches "2" and no dialog
		// shows. The third session shows the prompt.
		rateMeInNewSession(3).show();
		rateMeInNewSession(3).show();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("2", stored().getProperty("count"));
		rateMeInNewSession(3).show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rateOpensTheMarketAndIsRemembered() throws Exception {
		rateMeInNewSession(1).show();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(RateMe.Button.RATE, pressed);
		// Rating stores rated=true, and the next session, even at frequency 1, shows nothing.
		assertEquals("true", stored().getProperty("rated"));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(MARKET_URL, market.getDataString());
		rateMeInNewSession(1).show();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void remindMeLaterAsksAgainAndNoThanksStops() throws Exception {
		rateMeInNewSession(1).show();
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(RateMe.Button.REMIND_ME_LATER, pressed);
		// Remind-me-later keeps dontask false and resets the count to 0, so a frequency of 1 shows
		// the prompt again in the next session.
		assertEquals("false", stored().getProperty("dontask"));
		assertEquals("0", stored().getProperty("count"));
		rateMeInNewSession(1).show();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(RateMe.Button.NO_THANKS, pressed);
		// No-thanks stores dontask=true, after which no later session shows the prompt.
		assertEquals("true", stored().getProperty("dontask"));
		rateMeInNewSession(1).show();
		assertNull(ShadowDialog.getLatestDialog());
	}

	private InAppBillingHelper bind(BillingServiceStandIn service) {
		// The intent must carry the vending package, because the shadow matches on the whole
		// intent when it answers the bind.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "BillingService"), service);
		InAppBillingHelper helper = new InAppBillingHelper();
		// A null listener is used, so readiness is checked with isReady instead.
		helper.onCreate(activity, null);
		shadowOf(Looper.getMainLooper()).idle();
		return helper;
	}

	@Test
	public void billingAnswersUnpaidUntilATestMarksAProductBought() throws Exception {
		BillingServiceStandIn service = new BillingServiceStandIn().addProduct("remove_ads", "$0.99");
		InAppBillingHelper helper = bind(service);
		assertTrue(helper.isReady());
		assertTrue(helper.isBillingSupported("pkg"));
		// "unknown" is also asked for, but only the known product is looked up in the reply.
		assertEquals("$0.99", helper.getSkuDetails(Arrays.asList("remove_ads", "unknown"), "pkg").get("remove_ads").getPrice());
		assertEquals(Collections.emptySet(), helper.getPurchases("pkg"));
		helper.purchaseItem("remove_ads", "pkg", activity, 1);
		// An unbought product gets no buy screen, so no intent sender request is recorded.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());

		service.markBought("remove_ads");
		assertEquals(Collections.singleton("remove_ads"), helper.getPurchases("pkg"));
		helper.setDebug(true);
		// With debug on, getPurchases also reports ANDROID_TEST_PURCHASED.
		assertTrue(helper.getPurchases("pkg").contains(InAppBillingHelper.ANDROID_TEST_PURCHASED));
	}

	@Test
	public void billingCallsThrowWhenTheBindFailed() throws Exception {
		// Makes bindService fail for the action, so the helper never becomes ready and no looper
		// idle is needed.
		shadowOf(activity.getApplication()).declareActionUnbindable(BIND);
		InAppBillingHelper helper = new InAppBillingHelper();
		helper.onCreate(activity, null);
		assertFalse(helper.isReady());
		try {
			helper.getSkuDetails(Arrays.asList("remove_ads"), "pkg");
			fail();
		} catch (InAppBillingHelper.InAppBillingException expected) {
		}
		try {
			helper.getPurchases("pkg");
			fail();
		} catch (InAppBillingHelper.InAppBillingException expected) {
		}
	}
}
