/*
 * Shared preference keys, unit labels and conversion factors for the core package; the background
 * product ids are package-private and are read by BackgroundHelper.
 */
package com.bradaza.travelaltimetercore;

public class Constants {
	
	public static final String CAMERA_INIT_STATUS_KEY = "cameraInitStatus";
	public static final String METRIC_ABBREV = "m";
	public static final String FEET_ABBREV = "ft";
	/**
	 * Callers append the locations value directly after this prefix.
	 */
	public static final String ELEVATION_API_URI = "http://maps.googleapis.com/maps/api/elevation/json?locations=";
	public static final String STATUS_OK = "OK";
	/**
	 * Multiply meters by this: 1000 m × 3.28084 ≈ 3280.84 ft.
	 */
	public static final float METERS_TO_FT = 3.28084F;
	public static final String PREF_KEY = "com.bradaza.travelaltimeter";
	static final String ALL_BACKGROUNDS = "all_backgrounds";
	static final String MOUNTAIN_BACKGROUND = "mountain_background";
	static final String ABSTRACT_BACKGROUND = "abstract_background";
	static final String CITY_ILLUSTRATED_BACKGROUND = "city_illustrated_background";
	static final String MEADOW_ILLUSTRATED_BACKGROUND = "meadow_illustrated_background";
	public static final String ALTIMETER_KEY = "altimeter";
	public static final String TWITTER_WEB_INTENT_URL = "https://twitter.com/intent/tweet";
	/**
	 * Milliseconds: 60 × 1000 = 60000, the background refresh period.
	 */
	public static long ONE_MINUTE = 60 * 1000;
	public static final String MEASUREMENT_UNITS_KEY = "measurementUnits";
	public static final String LOG_TAG = "TravelAltimeterCore";

	
	

}
