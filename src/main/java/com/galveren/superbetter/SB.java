/*
 * Central static helpers for the app: constants read from the app's resources when the class is
 * first loaded, one-line accessors that reach the bus, references, user, settings and resources
 * through the SBApp singleton, and small device and UI utilities. Every resource-backed constant
 * calls resources(), which goes through SBApp.getInstance(). So the class must not be touched
 * before SBApp.onCreate has stored the instance, and SBApp stores it before its first use of SB.
 */
package com.galveren.superbetter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galveren.superbetter.model.References;
import com.galveren.superbetter.model.User;
import com.squareup.otto.Bus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public class SB {
	
	/** String constants **/
	public static final String NAME = resources().getString(R.string.app_name);
	public static final String URL = resources().getString(R.string.app_url);
	/**
	 * Derived by concatenation, so it follows whatever app_url holds: a URL of X gives
	 * X/assets/sb_icon.png.
	 */
	public static final String ICON = URL + "/assets/sb_icon.png";
	
	public static final String DEFAULT_ICON = "drawable://2130837700";
	public static final String ASSET_DIRECTORY = "file:///android_asset/";
	
	/** Long constants **/
	public static final Long MILLIS_IN_MONTH = 1000L * 60L * 60L * 24L * 28L;
	/**
	 * Twelve such months, that is 336 days or 29,030,400,000 ms.
	 */
	public static final Long MILLIS_IN_YEAR = MILLIS_IN_MONTH * 12L;
	public static final Long API_NETWORK_TIMEOUT = 10L;
	
	/** Int constants **/
	public static final int PROGRESS_ANIMATION_DURATION = resources().getInteger(android.R.integer.config_mediumAnimTime);
	public static final int PROGRESS_ANIMATION_DURATION_SHORT = resources().getInteger(android.R.integer.config_shortAnimTime);
	
	/** Arrays **/
	public static final String[] DAILY_REMINDERS = SB.resources().getStringArray(R.array.notification_daily_reminder_messages);
	public static final TypedArray RESILIENCE_CATEGORY_COLORS = resources().obtainTypedArray(R.array.resilience_colors);
	public static final TypedArray RESILIENCE_CATEGORY_ICONS = resources().obtainTypedArray(R.array.resilience_category_icons);
	
	public static final TypedArray MEDALS = resources().obtainTypedArray(R.array.achievement_medal_icons);	
	public static final TypedArray MEDAL_COLORS = resources().obtainTypedArray(R.array.achievement_medal_colors);
	
	// iOS time zone names mapped to their Rails counterparts
	public static final LinkedHashMap<String, String> TIMEZONES;
	static {
		String[] TIMEZONES_RAILS = SB.resources().getStringArray(R.array.timezones_rails);
		String[] TIMEZONES_IOS = SB.resources().getStringArray(R.array.timezones_ios);
		TimeZone.getAvailableIDs();
		TIMEZONES = new LinkedHashMap<String, String>();
		// The two resource arrays are paired by index into a map keyed by the iOS name, with the
		// Rails name as value, and the LinkedHashMap keeps resource order. If the lengths differ,
		// the map stays empty rather than pairing mismatched entries. A repeated iOS name keeps
		// its last Rails value.
		if(TIMEZONES_RAILS.length == TIMEZONES_IOS.length) {
			for(int i = 0; i < TIMEZONES_RAILS.length; i++) {
				TIMEZONES.put(TIMEZONES_IOS[i], TIMEZONES_RAILS[i]);
			}
		}
	}
	
	
	/** Services **/
	public static SBApp app() { return SBApp.getInstance(); }
	/**
	 * Each accessor looks SBApp up at call time, so it returns whatever the app holds then,
	 * including a null user or null references before they are set.
	 */
	public static Bus bus() { return app().getBus(); }
	public static References references() { return app().getReferences(); }
	public static User user() { return app().getCurrentUser(); }
	public static SBSettings settings() { return app().getSettings(); }
	public static Resources resources() { return app().getResources(); }
	
	public static void sound(int resource) {
		// The player is created before the setting is checked, so the else branch must release it
		// too. When sound is on, release waits for the completion callback instead.
		final MediaPlayer player = MediaPlayer.create(app(), resource);
		// Plays only when the sound setting is on, and each player is released when done with.
		if(settings().isSoundEnabled()) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) { player.release(); }
			});
			player.start();
		} else {
			player.release();
		}
	}
	
	public static boolean isInternetAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no default network the NetworkInfo is null, which counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static boolean isTablet() {
		// The mask keeps only the size bits of screenLayout. Because the size constants rise from
		// small to xlarge, both large and xlarge screens count as tablets.
		return (resources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static Float textSize(int textSize) {
		// Scales a dp value to pixels by display density; for example, 14 at density 2.0 gives
		// 28.0.
		return textSize * resources().getDisplayMetrics().density;
	}
	
	/** Returns the Base64 SHA hash of the first signing certificate, or null. */
	public static String getPackageHash(final Context context) {
		try {
			// An empty signature array skips the loop and, like either caught exception, ends at
			// the null return.
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for(Signature signature : packageInfo.signatures) {
				final MessageDigest messageDigest = MessageDigest.getInstance("SHA");
				messageDigest.update(signature.toByteArray());
				return Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
			}
		} catch(final PackageManager.NameNotFoundException nameNotFoundException) {
		} catch(final NoSuchAlgorithmException noSuchAlgorithmException) {
		}
		
		return null;
	}
	
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
		View view = activity.getCurrentFocus();
		// With nothing focused, a new View stands in so that getWindowToken has a non-null
		// receiver.
		if(view == null) {
			view = new View(activity);
		}

		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
