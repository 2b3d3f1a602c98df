/*
 * Initializes the analytics and backend libraries once per process, when the application is
 * created and before any activity starts.
 */
package com.bradaza.travelaltimeter;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.parse.Parse;

public class AltimeterApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FlurryAgent.init(this, Constants.FLURRY_KEY);
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		
	}

}
