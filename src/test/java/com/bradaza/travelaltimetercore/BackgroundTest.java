/*
 * Checks which background image is chosen from the saved background product and the local hour,
 * both through a started AltimeterActivity and by calling BackgroundHelper directly. The hour is
 * set by moving the JVM's default time zone rather than the clock, and tearDown puts that global
 * state back.
 */
package com.bradaza.travelaltimetercore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bradaza.travelaltimeter.AltimeterActivity;
import com.parse.ParseReset;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private final TimeZone timeZone = TimeZone.getDefault();

	@After
	public void tearDown() {
		TimeZone.setDefault(timeZone);
		ParseReset.reset();
	}

	/**
	 * Moves the default time zone so that the local hour is the given one.
	 */
	private static void setHour(int hour) {
		// Adding 36 keeps the sum positive before the modulo, so the offset stays in -12..+11; for
		// example, hour 6 at 10:00 UTC gives (6-10+36)%24-12 = -4, so GMT-04:00.
		int offset = (hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@Test
	public void savedProductAndHourPickTheBackgroundCheckedEveryMinute() {
		// commit writes synchronously, so the choice is stored before the activity reads it at
		// startup.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_KEY, Context.MODE_PRIVATE).edit()
				.putString(BackgroundActivity.BACKGROUND_PREF_KEY, Constants.MOUNTAIN_BACKGROUND).commit();
		setHour(6);
		AltimeterActivity activity = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
		ImageView background = activity.findViewById(R.id.background);
		assertEquals(R.drawable.mountain_morning, shadowOf(background.getDrawable()).getCreatedFromResId());

		setHour(20);
		// After 59 idle seconds the morning image stays although the hour is now 20; one more
		// second, a full minute, brings the night image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(R.drawable.mountain_morning, shadowOf(background.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.mountain_night, shadowOf(background.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void hourSlotsAndProducts() {
		setHour(5);
		assertEquals(R.drawable.meadow_morning, BackgroundHelper.getBackground(BackgroundActivity.DEFAULT_BACKGROUND));
		setHour(7);
		assertEquals(R.drawable.city_day, BackgroundHelper.getBackground(Constants.CITY_ILLUSTRATED_BACKGROUND));
		// An id that is none of the named backgrounds is expected to give the mountain set, while
		// null gives the meadow set.
		assertEquals(R.drawable.mountain_day, BackgroundHelper.getBackground("android.test.purchased"));
		assertEquals(R.drawable.meadow_day, BackgroundHelper.getBackground(null));
		setHour(17);
		assertEquals(R.drawable.abstract_evening, BackgroundHelper.getBackground(Constants.ABSTRACT_BACKGROUND));
		setHour(19);
		assertEquals(R.drawable.meadow_illustrated_night, BackgroundHelper.getBackground(Constants.MEADOW_ILLUSTRATED_BACKGROUND));
	}
}
