package com.bradaza.travelaltimetercore;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user choose the altitude source and the measurement unit.
 */
public class SettingsActivity extends PreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity, hence the suppressed
	 * warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_general);
	}
}
