/*
 * Shows a one-time privacy-policy dialog and reports the user's choice through a PrivacyListener,
 * keeping the answer as a flag in the default shared preferences. show() reads the flag. If it is
 * unset, show() loads the policy page into a WebView inside a dialog. Only the Accept button
 * writes the flag, so after Decline the dialog appears again on the next call. launch() opens
 * PrivacyActivity instead and passes the URL as the "privacy_url" extra.
 */
package com.bradaza.android.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.bradaza.androidcommons.R;

public class Privacy {

	/**
	 * Key of the acceptance flag in the default shared preferences; a missing key reads as false.
	 */
	public static final String PRIVACY_ACCEPTED_KEY = "privacy_accepted";

	public interface PrivacyListener {

		void accepted();
		void declined();

	}

	/**
	 * A null url falls back to the default_privacy_url string resource. Once the flag is stored,
	 * later calls skip the dialog and call accepted() at once.
	 */
	public static final void show(final Context context, String url, final PrivacyListener listener) {
		if (listener == null) throw new IllegalArgumentException("listener is required.");
		boolean accepted = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PRIVACY_ACCEPTED_KEY, false);
		if (!accepted) {
			WebView wv = new WebView(context);
			wv.loadUrl(url == null ? context.getResources().getString(R.string.default_privacy_url) : url);

			AlertDialog dialog = new AlertDialog.Builder(context).setView(wv)
					.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// commit() writes before the listener runs, so a listener that calls
							// show() again already sees the flag set.
							PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PRIVACY_ACCEPTED_KEY, true).commit();
							listener.accepted();
						}
					})
					.setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							listener.declined();
						}
					})
					.setCancelable(false).create();
			dialog.show();
		} else {
			listener.accepted();
		}
	}

	public static final void launch(Context context, String url) {
		Intent intent = new Intent(context, PrivacyActivity.class);
		intent.putExtra("privacy_url", url);
		context.startActivity(intent);
	}

}
