/*
 * Answers the device's Settings.Secure ANDROID_ID, read through the context's content resolver.
 */
package com.selvanix.core.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
