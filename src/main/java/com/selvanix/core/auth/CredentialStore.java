/*
 * Persists a user's OAuth access token, refresh token and expiry time in a private
 * shared-preferences file named from the user id, and mirrors the same three values into
 * PreferenceHelper, which is where load actually reads them from. load first moves any values
 * still held in the per-user file into the helper and blanks them in the file. store writes to
 * both places, and delete clears the file and blanks the helper. The static current user id is
 * shared by all instances; store and delete update it.
 */
package com.selvanix.core.auth;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.api.client.auth.oauth2.Credential;
import com.selvanix.core.api.PreferenceHelper;

import java.io.IOException;

/**
 * Stores OAuth credentials in per-user shared preferences and mirrors the
 * tokens through the preference helper.
 */
public class CredentialStore implements com.google.api.client.auth.oauth2.CredentialStore {
	
	private Context context;
	
	/**
	 * Static, so every instance sees the same value. It starts as NONE, store sets it to the
	 * stored user and delete resets it.
	 */
	private static String currentUserId = "NONE";
	
	public static final String USER_THIRD_PARTY = "USER_THIRD_PARTY";
	
	public static final String USER_ID_NONE = "NONE";
	
	private PreferenceHelper preferenceHelper;
	
	public static final String KEY_ACCESS_TOKEN = "access_token";
	
	public CredentialStore(Context context, PreferenceHelper preferenceHelper) {
		this.context = context;
		this.preferenceHelper = preferenceHelper;
	}
	
	/**
	 * Gives each user a separate preferences file; for example, user "42" maps to
	 * "boas:user_auth:42".
	 */
	private static String prefsNameOf(final String userId) {
		return "boas:user_auth:" + userId;
	}
	
	@Override
	public boolean load(String userId, Credential credential) throws IOException {
		String prefsName = prefsNameOf(userId);
		final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		
		//clean historical key data
		String accessToken = null, refreshToken = null;
    	long expirationTimeMilliseconds = 0;
		// Migration step: each value found in the per-user file is copied into the helper and then
		// nulled or zeroed in the file. After the commit, the helper is the only copy. An expiry
		// of 0 counts as absent and is not copied.
		accessToken = prefs.getString(CredentialStore.KEY_ACCESS_TOKEN, null);
		if (accessToken != null) {
			preferenceHelper.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, accessToken);
			editor.putString(KEY_ACCESS_TOKEN, null);
    	}
		refreshToken = prefs.getString("refresh_token", null);
    	if (refreshToken != null) {
    		preferenceHelper.putString((ContextWrapper) context, "refresh_token", refreshToken);
    		editor.putString("refresh_token", null);
    	}
    	expirationTimeMilliseconds = prefs.getLong("expiration_mill", 0);
    	if (expirationTimeMilliseconds != 0) {
    		preferenceHelper.putLong((ContextWrapper) context, "expiration_mill", expirationTimeMilliseconds);
    		editor.putLong("expiration_mill", 0);
    	}
    	editor.commit();
    	
		// For the NONE user the helper values are blanked and false is returned, leaving the
		// credential untouched.
		if (USER_ID_NONE.equals(userId)) {
			preferenceHelper.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, null);
			preferenceHelper.putString((ContextWrapper) context, "refresh_token", null);
			preferenceHelper.putLong((ContextWrapper) context, "expiration_mill", 0);
			
			return false;
		} else {
	    	// Values come from the helper, not from the per-user file, which the migration above
	    	// has just emptied.
	    	credential.setAccessToken(preferenceHelper.getString((ContextWrapper) context, KEY_ACCESS_TOKEN));
	    	credential.setExpirationTimeMilliseconds(preferenceHelper.getLong((ContextWrapper) context, "expiration_mill"));
	    	credential.setRefreshToken(preferenceHelper.getString((ContextWrapper) context, "refresh_token"));
    	}
		
		// True only when both tokens are non-empty and the expiry is positive, so a credential
		// with a missing refresh token counts as not loaded.
		return !TextUtils.isEmpty(credential.getAccessToken()) 
				&& !TextUtils.isEmpty(credential.getRefreshToken()) 
				&& credential.getExpirationTimeMilliseconds() > 0;
	}
	
	@Override
	public void store(String userId, Credential credential) throws IOException {
		// Sets the current user before any writes, so getUserId reports this user even if a write
		// below throws.
		currentUserId = userId;
		
		String prefsName = prefsNameOf(userId);
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(KEY_ACCESS_TOKEN, credential.getAccessToken());
		editor.putString("refresh_token", credential.getRefreshToken());
		editor.putLong("expiration_mill", credential.getExpirationTimeMilliseconds());
		
		editor.commit();
		
		preferenceHelper.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, credential.getAccessToken());
		preferenceHelper.putString((ContextWrapper) context, "refresh_token", credential.getRefreshToken());
		preferenceHelper.putLong((ContextWrapper) context, "expiration_mill", credential.getExpirationTimeMilliseconds());
	}
	
	public void store(String userId, String accessToken, String refreshToken, long expiresIn) {
		currentUserId = userId;
		
		String prefsName = prefsNameOf(userId);
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(KEY_ACCESS_TOKEN, accessToken);
		editor.putString("refresh_token", refreshToken);
		// expiresIn is in seconds and is turned into an absolute time in milliseconds; for
		// example, expiresIn 3600 stores now plus 3,600,000.
		editor.putLong("expiration_mill", (System.currentTimeMillis() + expiresIn * 1000L));
		
		editor.commit();
		
		preferenceHelper.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, accessToken);
		preferenceHelper.putString((ContextWrapper) context, "refresh_token", refreshToken);
		preferenceHelper.putLong((ContextWrapper) context, "expiration_mill", (System.currentTimeMillis() + expiresIn * 1000L));
	}

	@Override
	public void delete(String userId, Credential credential) throws IOException {
		// Resets the current user to NONE whichever userId is passed.
		currentUserId = USER_ID_NONE;
		
		String prefsName = prefsNameOf(userId);
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Removes every key in this user's file, not only the three token keys.
		editor.clear();
		editor.commit();
		
		preferenceHelper.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, null);
		preferenceHelper.putString((ContextWrapper) context, "refresh_token", null);
		preferenceHelper.putLong((ContextWrapper) context, "expiration_mill", 0);
	}
	
	/**
	 * Returns the id of the current user, or {@link #USER_ID_NONE}.
	 */
	public static String getUserId() {
		return currentUserId;
	}
}
