/*
 * Decides, at most once per process, whether to show a rating prompt, based on a session count and
 * a day gap kept in the private file rateme.properties. The constructor loads count,
 * lastSessionDate, dontask and rated from that file and falls back to defaults when the file or a
 * value is missing or malformed. show() counts the session and then either stores the new count
 * and returns, or resets the count and shows a three-button dialog. Each button handler saves the
 * outcome and notifies the optional Callback. The resource ids and market URL must be set through
 * the chained setters before show().
 */
package com.bradaza.android.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class RateMe {

	public enum Button { NO_THANKS, REMIND_ME_LATER, RATE }

	public interface Callback { void onButtonPressed(Button button); }

	private static final int DEFAULT_SESSIONS = 0;

	/**
	 * Static, so it is shared by every instance in the process; after the first counted session,
	 * later show() calls do nothing.
	 */
	private static boolean SESSION_RECORDED = false;

	private Context context;

	private int titleResId;
	private int messageResId;
	private int positiveResId;
	private int negativeResId;
	private int neutralResId;
	private String marketUrl;

	private int sessions;
	private boolean dontAsk;
	private boolean rated;

	/**
	 * Stays "now" when the file or key is missing or unparsable, which makes the day gap zero for
	 * that session.
	 */
	private Date lastSessionDate;

	/**
	 * Number of counted sessions at which the prompt becomes due.
	 */
	private int sessionFrequency;
	/**
	 * Day gap since the last stored session that forces the prompt and clears dontask.
	 */
	private int maxDays;

	private Callback cb;

	private Properties sessionsProperties = new Properties();

	public RateMe(Context context, int sessionFrequency, int maxDays) {
		this.context = context;
		this.sessionFrequency = sessionFrequency;
		this.maxDays = maxDays;
		lastSessionDate = new Date();
		try {
			FileInputStream fis = context.openFileInput("rateme.properties");
			sessionsProperties.load(fis);
			fis.close();

			try {
				// A malformed count is logged and reset to zero rather than failing construction.
				sessions = Integer.parseInt(sessionsProperties.getProperty("count", DEFAULT_SESSIONS + ""));
			} catch (NumberFormatException e) {
				Log.w("RateMe", "Could not read session count from rateme.properties.", e);
				sessions = DEFAULT_SESSIONS;
			}

			String sLastSessionDate = sessionsProperties.getProperty("lastSessionDate", null);
			if (sLastSessionDate != null) {
				try {
					long timeInMillis = Long.parseLong(sLastSessionDate);
					lastSessionDate = new Date(timeInMillis);
				} catch (NumberFormatException exc) {
					Log.w("RateMe", "Unable to parse the last session date from rateme.properties.");
				}
			}

			dontAsk = Boolean.parseBoolean(sessionsProperties.getProperty("dontask", "false"));
			rated = Boolean.parseBoolean(sessionsProperties.getProperty("rated", "false"));

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			// A missing file, as on the first run, falls into the empty catch above and keeps the
			// defaults; other read errors are logged and also keep the defaults.
			Log.e("RateMe", "Could not read the sessions text file in local cache.", e);
		}
	}

	public RateMe setCallback(Callback c) {
		cb = c;
		return this;
	}

	public void show() {
		// Returns before SESSION_RECORDED is set, so once the user has rated, sessions are no
		// longer counted.
		if (rated) return;

		if (!SESSION_RECORDED) {
			SESSION_RECORDED = true;
			sessions++;
			Calendar currentDate = Calendar.getInstance();
			currentDate.setTimeZone(TimeZone.getTimeZone("GMT"));

			Calendar lastDate = Calendar.getInstance();
			lastDate.setTime(lastSessionDate);
			lastDate.setTimeZone(TimeZone.getTimeZone("GMT"));

			boolean exceeded = false;

			// Each timestamp divided by 86400000 gives whole UTC days since the epoch. For
			// example, 23:00 on day N to 01:00 on day N+1 counts as 1 day. With maxDays 0, every
			// session counts as exceeded.
			if (currentDate.getTimeInMillis() / 86400000L - lastDate.getTimeInMillis() / 86400000L >= maxDays) {
				exceeded = true;
			}

			// The gap is measured from the previous stored session, so the prompt is forced only
			// after maxDays days without one; this also lifts an earlier "No thanks".
			if (exceeded) {
				sessionsProperties.setProperty("dontask", "false");
				dontAsk = false;
			}

			// Example with sessionFrequency 5: a stored count of 3 becomes 4, and 4 < 5, so 4 is
			// saved and show() returns; the next process reaches 5 and shows the dialog. dontAsk
			// suppresses the prompt even at the threshold unless the day gap cleared it.
			if ((sessions < sessionFrequency && !exceeded) || dontAsk) {
				sessionsProperties.setProperty("count", "" + sessions);
				sessionsProperties.setProperty("lastSessionDate", "" + System.currentTimeMillis());
				this.storeProperties();
				return;
			}

			// Reset before the dialog so that whichever button is pressed stores 0 and the count
			// starts over.
			sessions = 0;

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(titleResId);
			builder.setMessage(messageResId);
			// Rate sets rated, so later show() calls return at once. The callback runs before the
			// market intent built from marketUrl is started.
			builder.setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sessionsProperties.setProperty("count", "" + sessions);
					sessionsProperties.setProperty("lastSessionDate", "" + System.currentTimeMillis());
					sessionsProperties.setProperty("rated", "true");
					storeProperties();

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(marketUrl));
					if (cb != null) {
						cb.onButtonPressed(Button.RATE);
					}
					context.startActivity(intent);
				}
			});

			// Remind me later clears both flags, so the prompt comes back after another
			// sessionFrequency sessions.
			builder.setNeutralButton(neutralResId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sessionsProperties.setProperty("count", "" + sessions);
					sessionsProperties.setProperty("lastSessionDate", "" + System.currentTimeMillis());
					sessionsProperties.setProperty("dontask", "false");
					sessionsProperties.setProperty("rated", "false");
					storeProperties();
					if (cb != null) {
						cb.onButtonPressed(Button.REMIND_ME_LATER);
					}
				}
			});

			// No thanks sets dontask, which suppresses the prompt until a gap of maxDays days
			// clears it.
			builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sessionsProperties.setProperty("count", "" + sessions);
					sessionsProperties.setProperty("lastSessionDate", "" + System.currentTimeMillis());
					sessionsProperties.setProperty("rated", "false");
					sessionsProperties.setProperty("dontask", "true");
					storeProperties();
					if (cb != null)
						cb.onButtonPressed(Button.NO_THANKS);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
	}

	public RateMe setTitleResId(int titleResId) {
		this.titleResId = titleResId;
		return this;
	}

	public RateMe setMessageResId(int messageResId) {
		this.messageResId = messageResId;
		return this;
	}

	public RateMe setPositiveResId(int positiveResId) {
		this.positiveResId = positiveResId;
		return this;
	}

	public RateMe setNegativeResId(int negativeResId) {
		this.negativeResId = negativeResId;
		return this;
	}

	public RateMe setNeutralResId(int neutralResId) {
		this.neutralResId = neutralResId;
		return this;
	}

	public RateMe setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
		return this;
	}

	/**
	 * Rewrites the whole file from sessionsProperties, including values loaded at construction.
	 * Write failures are only logged.
	 */
	protected void storeProperties() {
		try {
			FileOutputStream fos = context.openFileOutput("rateme.properties", Context.MODE_PRIVATE);
			sessionsProperties.store(fos, null);
			fos.close();
		} catch (FileNotFoundException fnfe) {
			Log.e("RateMe", "Cannot find rateme.properties", fnfe);
		} catch (IOException ioe) {
			Log.e("RateMe", "Error writing ratem.properties", ioe);
		}
	}

}
