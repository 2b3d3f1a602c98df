/*
 * Adds ad banners to the altimeter screen once privacy is accepted and drives them through the
 * activity lifecycle. onPrivacyAccepted fires an activation event, then adds a bottom banner and,
 * in portrait only, a top one to the root RelativeLayout. onResume, onPause and onDestroy find the
 * banners again by the ids adView1 and adView2, and skip any that is absent.
 */
package com.bradaza.travelaltimeter;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.ParseAnalytics;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

public class AltimeterActivity extends com.bradaza.travelaltimetercore.AltimeterActivity {
	
	private static final String ANDROID_TRAVEL_ALTIMETER_LITE_ACTIVATION = "android_travel_altimeter_lite_activation";

	@Override
	protected void onPrivacyAccepted(){
		
		// Tracking Android activation
		Tapstream.getInstance().fireEvent(new Event(ANDROID_TRAVEL_ALTIMETER_LITE_ACTIVATION, true));
		
		ParseAnalytics.trackAppOpenedInBackground(getIntent());
		
		// Sized by AdUtils from the current display metrics; the id is how the later lifecycle
		// methods look it up.
		AdView adView = new AdView(this);
		adView.setAdSize(AdUtils.getOptimalAdSize(getResources().getDisplayMetrics()));
		adView.setAdUnitId("YOUR_ADMOB_BOTTOM_AD_UNIT_ID");
		adView.setId(R.id.adView1);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.altimeterRootView);
		rootView.addView(adView,lp);
		// Raised so it draws above the root view's other children.
		adView.bringToFront();
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Landscape mode will always have a single view
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			AdView adView2 = new AdView(this);
			adView2.setAdSize(AdUtils.getOptimalAdSize(getResources().getDisplayMetrics()));
			adView2.setAdUnitId("YOUR_ADMOB_TOP_AD_UNIT_ID");
			adView2.setId(R.id.adView2);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rootView.addView(adView2,lp2);
			adView2.bringToFront();
			// Loads with the same request built for the bottom banner.
			adView2.loadAd(adRequest);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// With showAds true each found banner resumes; otherwise it would be detached from its
		// parent.
		boolean showAds = true;
		AdView adView = (AdView) findViewById(R.id.adView1);
		if(adView != null){
			if(showAds){
				adView.resume();
			} else{
				ViewGroup adViewContainer = (ViewGroup) adView.getParent();
				adViewContainer.removeView(adView);
			}
		}
		
		adView = (AdView) findViewById(R.id.adView2);
		// Null when no top banner was added, as in landscape, or before privacy is accepted.
		if(adView != null){
			if(showAds){
				adView.resume();
			} else{
				ViewGroup adViewContainer = (ViewGroup) adView.getParent();
				adViewContainer.removeView(adView);
			}
		}
		
		}

	@Override
	protected void onPause() {

		// Banners pause before super.onPause, the reverse of onResume, which resumes them after
		// super.onResume.
		AdView adView = (AdView) findViewById(R.id.adView1);
		if (adView != null)
			adView.pause();
		
		adView = (AdView) findViewById(R.id.adView2);
		if (adView != null)
			adView.pause();
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		// Each banner is destroyed before the superclass tears down.
		AdView adView = (AdView) findViewById(R.id.adView1);
		if (adView != null)
			adView.destroy();
		
		adView = (AdView) findViewById(R.id.adView2);
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Returns the key string for the analytics session.
	 */
	@Override
	protected String getFlurryKey() {
		return "YOUR_FLURRY_API_KEY";
	}

}
