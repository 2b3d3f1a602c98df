package com.bradaza.android.commons;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.bradaza.androidcommons.R;

/**
 * Shows the privacy policy page given as the "privacy_url" extra, or the default one.
 */
public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		// A missing extra comes back as null, which selects the default_privacy_url string
		// instead.
		String url = getIntent().getStringExtra("privacy_url");
		((WebView) findViewById(R.id.webView)).loadUrl(url == null ? getString(R.string.default_privacy_url) : url);
	}
}
