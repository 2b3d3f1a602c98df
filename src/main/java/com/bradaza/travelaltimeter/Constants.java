/*
 * Holds the analytics key and the remove-ads product identifier.
 */
package com.bradaza.travelaltimeter;

public class Constants {

	static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	static final String REMOVE_ADS = "remove_ads";
}
