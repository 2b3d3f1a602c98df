package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's analytics agent (the served SDK lacks these calls): it records the key it
 * was given and sends nothing.
 */
public final class FlurryAgent {

	private static String apiKey;

	public static void init(Context context, String key) {
		apiKey = key;
	}

	/**
	 * Starts no session, unlike Flurry.
	 */
	public static void onStartSession(Context context, String key) {
	}

	public static void onEndSession(Context context) {
	}

	public static String getApiKey() {
		return apiKey;
	}
}
