package com.galveren.superbetter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences. The authentication token kept by
 * setLoggedIn is the one the network layer sends with each request.
 */
public class SBSettings {

	public static final String KEY_SOUND = "sound";
	public static final String KEY_AUTHENTICATION_TOKEN = "authentication_token";

	private final SharedPreferences mPreferences;

	public SBSettings(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * On unless turned off.
	 */
	public boolean isSoundEnabled() {
		return mPreferences.getBoolean(KEY_SOUND, true);
	}

	public boolean isLoggedIn() {
		return getAuthenticationToken() != null;
	}

	public String getAuthenticationToken() {
		return mPreferences.getString(KEY_AUTHENTICATION_TOKEN, null);
	}

	public void setLoggedIn(String authenticationToken) {
		mPreferences.edit().putString(KEY_AUTHENTICATION_TOKEN, authenticationToken).apply();
	}

	public void setLoggedOut() {
		mPreferences.edit().remove(KEY_AUTHENTICATION_TOKEN).apply();
	}
}
