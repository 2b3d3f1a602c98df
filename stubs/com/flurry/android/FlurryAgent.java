package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's analytics agent (the served SDK lacks these calls): it records the key it
 * was given and the open sessions, and sends nothing.
 */
public final class FlurryAgent {

	private static String apiKey;
	private static int sessions;

	public static void init(Context context, String key) {
		apiKey = key;
		sessions = 0;
	}

	public static void onStartSession(Context context, String key) {
		sessions++;
	}

	public static void onEndSession(Context context) {
		sessions--;
	}

	public static String getApiKey() {
		return apiKey;
	}

	public static int getSessions() {
		return sessions;
	}
}
