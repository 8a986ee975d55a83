/*
 * Wraps one private SharedPreferences file, fetched by name on each call so any ContextWrapper
 * reaches the same data; writes use commit, so they block until stored.
 */
package com.selvanix.core.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file. Putting a null string removes the key.
 */
public class PreferenceHelper {

	private static final String PREFS_NAME = "selvanix_sdk";

	private SharedPreferences prefs(ContextWrapper context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void putString(ContextWrapper context, String key, String value) {
		if (value == null) {
			prefs(context).edit().remove(key).commit();
		} else {
			prefs(context).edit().putString(key, value).commit();
		}
	}

	public void putLong(ContextWrapper context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public String getString(ContextWrapper context, String key) {
		// A missing key reads as null, the same as one that was removed.
		return prefs(context).getString(key, null);
	}

	public long getLong(ContextWrapper context, String key) {
		// A missing key reads as 0.
		return prefs(context).getLong(key, 0);
	}
}
