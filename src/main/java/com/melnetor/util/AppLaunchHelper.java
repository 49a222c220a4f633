/*
 * Keeps launch, rating and unlock state in private SharedPreferences behind static methods.
 * countLaunch, countCapture, loadSettings and the dialog's rate button all write one prefs file,
 * which wasShown, markShown and resetLaunchCount read or clear when handed it. For a dialog to
 * report its closing, registerActivity or setRatingDialogListener must run for that activity
 * before showLikeAppDialog. Every write uses commit(), so a value is stored before the call
 * returns and a reader that follows sees it.
 */
package com.melnetor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.melnetor.selfie.camera.RatingDialogListener;
import com.selfiecam.iawd.cosbook.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * Launch counting and the rating prompt (prefs "likeapp20151130"), the market page, the share-to-unlock
 * flags (prefs "isCollageUnlocked", as CaptureModeView.grantUnlockReward writes them), the new-filter
 * list and the background runner.
 */
public class AppLaunchHelper {

	/**
	 * Seven days in milliseconds, 604,800,000, compared against the difference of two
	 * System.currentTimeMillis() values.
	 */
	private static final long WEEK = 7L * 24 * 60 * 60 * 1000;
	/**
	 * Weak, so a registered activity that finishes can still be garbage-collected;
	 * showLikeAppDialog compares it only by identity.
	 */
	private static WeakReference<Activity> host = null;
	/**
	 * Paired with host; each setRatingDialogListener replaces it, while registerActivity alone
	 * swaps host and keeps this listener.
	 */
	private static RatingDialogListener ratingListener = null;

	private static SharedPreferences likeApp(Context context) {
		return context.getSharedPreferences("likeapp20151130", Context.MODE_PRIVATE);
	}

	/**
	 * Runs the task on a new thread; the task posts its results through the activity's handler itself.
	 */
	public static void runInBackground(Activity activity, Runnable task, Handler handler) {
		new Thread(task).start();
	}

	/**
	 * Kind 1 unlocks the share-to-unlock collages, kind 2 the share-to-unlock filters, from now on.
	 */
	public static void setShareState(Activity activity, int kind) {
		// A prefs file of its own, apart from the launch and rating prefs; a kind other than 1 or
		// 2 writes nothing, and no shown code sets either flag back to false.
		SharedPreferences pref = activity.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE);
		if (kind == 1) {
			pref.edit().putBoolean("isCollageFaceBookUnlocked", true).commit();
		} else if (kind == 2) {
			pref.edit().putBoolean("filterShareToUnlock", true).commit();
		}
	}

	/**
	 * Counts one launch in the current 7-day window; the first launch after the window ends opens a
	 * new one. Readers take a missing count as 1.
	 */
	public static void countLaunch(Context context) {
		SharedPreferences pref = likeApp(context);
		// Example: a missing start reads as 0, so the first launch opens a window at now with
		// count 0 and stores 1; two days later it stores 2; eight days after the start it resets
		// and stores 1 again. If the clock moves back, now - start goes negative and the old
		// window keeps counting.
		long now = System.currentTimeMillis();
		long start = pref.getLong("launchWindowStart", 0);
		int count = pref.getInt("launchCountIn7days", 1);
		if (now - start > WEEK) {
			start = now;
			count = 0;
		}
		pref.edit().putLong("launchWindowStart", start).putInt("launchCountIn7days", count + 1).commit();
	}

	public static void resetLaunchCount(SharedPreferences pref) {
		pref.edit().remove("launchCountIn7days").remove("launchWindowStart").commit();
	}

	/**
	 * Takes the prompt's launch limit from the online parameter "limitlaunchlength" when there is
	 * one; otherwise the readers' defaults stand.
	 */
	public static void loadSettings(Context context) {
		String limit = MobclickAgent.getConfigParams(context, "limitlaunchlength");
		// Only an unsigned run of digits is stored, so "12" becomes 12 while null, "" or "-3"
		// leave the stored limit as it was; digits beyond int range pass the match and make
		// parseInt throw NumberFormatException out of this method.
		if (limit != null && limit.matches("\\d+")) {
			likeApp(context).edit().putInt("limitlaunchlength", Integer.parseInt(limit)).commit();
		}
	}

	public static void countCapture(Context context) {
		SharedPreferences pref = likeApp(context);
		pref.edit().putInt("captureCount", pref.getInt("captureCount", 0) + 1).commit();
	}

	public static void registerActivity(Activity activity) {
		host = new WeakReference<Activity>(activity);
	}

	/**
	 * The listener hears when the rating dialog of this activity closes.
	 */
	public static void setRatingDialogListener(Activity activity, RatingDialogListener listener) {
		registerActivity(activity);
		ratingListener = listener;
	}

	public static boolean wasShown(SharedPreferences pref) {
		// markShown is the only shown writer of this flag; showing the dialog does not set it.
		return pref.getBoolean("likeappShown", false);
	}

	public static void markShown(SharedPreferences pref) {
		pref.edit().putBoolean("likeappShown", true).commit();
	}

	private static Intent marketIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	}

	public static boolean canOpenMarket(Context context) {
		// resolveActivity gives null when no installed app takes market: links, which is how
		// onClick avoids the exception openMarket would throw.
		return marketIntent(context).resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * Throws ActivityNotFoundException when no market app takes the intent. The flag has no use
	 * visible at the call site.
	 */
	public static void openMarket(Activity activity, boolean flag) {
		activity.startActivity(marketIntent(activity));
	}

	/**
	 * The rating prompt: the rate button opens the market page and stores likeappOk, the other
	 * button closes it. The flag has no use visible at the call sites.
	 */
	public static void showLikeAppDialog(Activity activity, boolean flag) {
		Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
		dialog.setContentView(R.layout.dialog_rating);
		// The registered listener goes to this dialog only when host still refers to this very
		// activity; a different or collected activity gets null and its dialog closes without a
		// callback.
		RatingClickListener listener = new RatingClickListener(activity, dialog,
				host != null && host.get() == activity ? ratingListener : null);
		dialog.findViewById(R.id.rating_rate_btn).setOnClickListener(listener);
		dialog.findViewById(R.id.rating_later_btn).setOnClickListener(listener);
		// Both buttons end in dialog.dismiss(), and any other way the dialog closes also lands in
		// onDismiss, so the listener hears each close once.
		dialog.setOnDismissListener(listener);
		dialog.show();
	}

	/**
	 * Removes name from the ';'-separated new-filter list; each kept name is followed by ';'.
	 */
	public static void markFilterSeen(Context context, String name) {
		SharedPreferences pref = context.getSharedPreferences("isFilterUnlocked", Context.MODE_PRIVATE);
		StringBuilder names = new StringBuilder();
		// Splitting an empty list gives one empty string and doubled separators give empty
		// entries; the length check drops both. Example: "sepia;;mono;" without "mono" becomes
		// "sepia;". Every copy of name goes, and the list is rewritten even when nothing matched.
		for (String s : pref.getString("newFilterNameList", "").split(";")) {
			if (s.length() > 0 && !s.equals(name)) {
				names.append(s).append(';');
			}
		}
		pref.edit().putString("newFilterNameList", names.toString()).commit();
	}

	/**
	 * Nothing is known to share, so the share opens and closes at once.
	 */
	public static void shareEgg(Context context, EggShareListener listener) {
		// Both callbacks run on the calling thread, in this order, before the method returns.
		listener.onTriggered();
		listener.onDismissed();
	}

	public static void shareValentine(Context context, ValentineShareListener listener) {
		listener.onTriggered();
		listener.onDismissed();
	}

	static class RatingClickListener implements View.OnClickListener, DialogInterface.OnDismissListener {
		final Activity activity;
		final Dialog dialog;
		final RatingDialogListener listener;

		RatingClickListener(Activity activity, Dialog dialog, RatingDialogListener listener) {
			this.activity = activity;
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rating_rate_btn) {
				// likeappOk is committed before the market check, so it is stored even where the
				// market page cannot open.
				likeApp(activity).edit().putBoolean("likeappOk", true).commit();
				if (canOpenMarket(activity)) {
					openMarket(activity, false);
				}
			}
			// Reached for either button, after any market launch, and leads to onDismiss.
			dialog.dismiss();
		}

		@Override
		public void onDismiss(DialogInterface d) {
			if (listener != null) {
				listener.onDismiss();
			}
		}
	}
}
