/*
 * Maps a background product id and the current local hour to a drawable resource. getBackground
 * picks one of four time bands, and each band method then picks the matching image set. An
 * unrecognized id falls back to the plain meadow images.
 */
package com.bradaza.travelaltimetercore;

import com.bradaza.android.commons.billing.InAppBillingHelper;

import java.util.Calendar;

public class BackgroundHelper {
	
	public static int getBackground(String bgProductId) {
		// The test-purchase id is treated as the mountain background.
		if(InAppBillingHelper.ANDROID_TEST_PURCHASED.equals(bgProductId)) bgProductId = Constants.MOUNTAIN_BACKGROUND;
		int id;
		Calendar calendar = Calendar.getInstance();
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		// Bands are 5-6 morning, 7-16 day, 17-18 evening, anything else night; at 18:59 the hour
		// is 18, so evening, and at 19:00 it is night.
		if (hourOfDay >= 5 && hourOfDay < 7)
			id = getMorningResource(bgProductId);
		else if (hourOfDay >= 7 && hourOfDay < 17)
			id = getDayResource(bgProductId);
		else if (hourOfDay >= 17 && hourOfDay < 19)
			id = getEveningResource(bgProductId);
		else
			id = getNightResource(bgProductId);

		return id;
	}

	private static int getMorningResource(String bgProductId) {
		// Ids are checked in the order mountain, abstract, city, illustrated meadow. Each
		// comparison calls equals on the constant, so a null id falls through to the default
		// meadow image instead of throwing.
		return Constants.MOUNTAIN_BACKGROUND.equals(bgProductId) ? R.drawable.mountain_morning
				: Constants.ABSTRACT_BACKGROUND.equals(bgProductId) ? R.drawable.abstract_morning
						: Constants.CITY_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.city_morning
								: Constants.MEADOW_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.meadow_illustrated_morning
										: R.drawable.meadow_morning;
	}

	/**
	 * Same id order as the morning table, with the day images.
	 */
	private static int getDayResource(String bgProductId) {
		return Constants.MOUNTAIN_BACKGROUND.equals(bgProductId) ? R.drawable.mountain_day
				: Constants.ABSTRACT_BACKGROUND.equals(bgProductId) ? R.drawable.abstract_day
						: Constants.CITY_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.city_day
								: Constants.MEADOW_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.meadow_illustrated_day
										: R.drawable.meadow_day;

	}

	private static int getEveningResource(String bgProductId) {
		return Constants.MOUNTAIN_BACKGROUND.equals(bgProductId) ? R.drawable.mountain_evening
				: Constants.ABSTRACT_BACKGROUND.equals(bgProductId) ? R.drawable.abstract_evening
						: Constants.CITY_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.city_evening
								: Constants.MEADOW_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.meadow_illustrated_evening
										: R.drawable.meadow_evening;
	}

	/**
	 * Also serves hours 0-4 and 19-23.
	 */
	private static int getNightResource(String bgProductId) {
		return Constants.MOUNTAIN_BACKGROUND.equals(bgProductId) ? R.drawable.mountain_night
				: Constants.ABSTRACT_BACKGROUND.equals(bgProductId) ? R.drawable.abstract_night
						: Constants.CITY_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.city_night
								: Constants.MEADOW_ILLUSTRATED_BACKGROUND.equals(bgProductId) ? R.drawable.meadow_illustrated_night
										: R.drawable.meadow_night;
	}	


}
