/*
 * Drives the commons library once under Robolectric and prints what each feature shows: the
 * privacy page, the rate prompt and its buttons, and the in-app billing calls. A bare Activity
 * hosts everything. After each click or bind, the main looper is idled so that posted work runs
 * before the next line reads the result.
 */
package com.bradaza.android.commons;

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

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The library's example, under Robolectric: mvn -q test -Dtest=CommonsExample
 */
@RunWith(RobolectricTestRunner.class)
public class CommonsExample {

	@Test
	public void example() throws Exception {
		// setup runs the activity through create, start and resume, so it can start activities and
		// show dialogs.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String packageName = activity.getPackageName();

		// The privacy policy screen.
		Privacy.launch(activity, "file:///android_asset/privacy.html");
		// Privacy.launch only queues an intent; building PrivacyActivity from that intent runs its
		// onCreate, which loads the URL into the WebView.
		Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		System.out.println("Privacy.launch shows " + shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());

		// The rate prompt, due at the first session.
		new RateMe(activity, 1, 30).setTitleResId(R.string.rate_me_title).setMessageResId(R.string.rate_me_msg)
				.setPositiveResId(R.string.rate_now).setNeutralResId(R.string.remind_me_later).setNegativeResId(R.string.no_thanks)
				.setMarketUrl("market://details?id=" + packageName).setCallback(new RateMe.Callback() {
					@Override
					public void onButtonPressed(RateMe.Button button) {
						System.out.println("RateMe: " + button);
					}
				}).show();
		// The latest dialog is the one RateMe just showed, since a session frequency of 1 makes it
		// due at once.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("RateMe asks: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " ["
				+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText()
				+ "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		// Neutral is remind-me-later; CommonsTest shows that it resets the stored session count
		// and keeps asking in later sessions.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling delivers the click so the callback prints before the billing part begins.
		shadowOf(Looper.getMainLooper()).idle();

		// In-app billing; the host's part: the Play Store answers the bind with its billing service.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"),
				new BillingServiceStandIn().addProduct("remove_ads", "$0.99").addProduct("mountain_background", "$1.99"));
		// Billing calls only work after onCreate has bound the service and the connection has been
		// delivered.
		InAppBillingHelper helper = new InAppBillingHelper();
		helper.onCreate(activity, new InAppBillingHelper.InAppBillingListener() {
			@Override
			public void onReady(InAppBillingHelper helper) {
				System.out.println("Billing ready");
			}

			@Override
			public void onUnavailable() {
				System.out.println("Billing unavailable");
			}
		});
		// Without this idle the bind has not completed, and the queries below would run against an
		// unbound helper.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("isBillingSupported: " + helper.isBillingSupported(packageName));
		// getSkuDetails returns a map keyed by product id; only its values are printed.
		for (InAppBillingHelper.Product product : helper.getSkuDetails(Arrays.asList("remove_ads", "mountain_background"), packageName).values()) {
			System.out.println("getSkuDetails: " + product.getProductId() + " " + product.getPrice());
		}
		System.out.println("getPurchases: " + helper.getPurchases(packageName));
		helper.purchaseItem("remove_ads", packageName, activity, 1);
		// With no product marked bought, the service refuses the purchase, so no buy screen
		// request is recorded and "refused, unpaid" prints.
		System.out.println("purchaseItem: " + (shadowOf(activity).getLastIntentSenderRequest() == null ? "refused, unpaid" : "buy screen"));
		// onDestroy gets the same activity that was passed to onCreate.
		helper.onDestroy(activity);
	}
}
