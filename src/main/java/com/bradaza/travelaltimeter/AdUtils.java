/*
 * Picks banner dimensions that fit the screen width, converting each dp width to pixels with the
 * display density before comparing.
 */
package com.bradaza.travelaltimeter;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.android.gms.ads.AdSize;

public class AdUtils {
	
	private static final int IAB_BANNER_WIDTH = 468;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	
	/**
	 * Tries the widest size first: at density 2.0 on a 1080 px screen, 728 dp needs 1456 px and
	 * fails, while 468 dp needs 936 px and fits, giving FULL_BANNER; if neither fits, BANNER
	 * stays.
	 */
	public static AdSize getOptimalAdSize(DisplayMetrics metrics){
		
		AdSize selectedSize = AdSize.BANNER;
		
		if (canFit(metrics, IAB_LEADERBOARD_WIDTH))
		{
			selectedSize = AdSize.LEADERBOARD;
		}
		else if (canFit(metrics, IAB_BANNER_WIDTH))
		{
			selectedSize = AdSize.FULL_BANNER;
		}			
		
		return selectedSize;
	}
	
	/**
	 * Has only two tiers: 320x50 by default, or 728x90 when a 728 dp leaderboard fits the width.
	 */
	public static MoPubAdUnit getMoPubAdSize(DisplayMetrics metrics){
		
		MoPubAdUnit adUnit = new MoPubAdUnit();
		adUnit.width = 320;
		adUnit.height = 50;
		adUnit.adUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
		
		if (canFit(metrics, IAB_LEADERBOARD_WIDTH))
		{
			adUnit.width = IAB_LEADERBOARD_WIDTH;
			adUnit.height = 90;
			adUnit.adUnitId = "YOUR_MOPUB_LEADERBOARD_AD_UNIT_ID";
		}
		
		
		return adUnit;
	}
	
	private static boolean canFit(DisplayMetrics metrics, int adWidth){
		
		// check if the screen width can fit the given ad width (in dp)
		int adWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, metrics);
		return (adWidthPixels <= metrics.widthPixels);
	}
	
	static class MoPubAdUnit {
		int width;
		int height;
		String adUnitId;
	}

}
