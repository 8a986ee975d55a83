/*
 * Holds the user agent that every SDK request sends, and a plain GET helper built on
 * HttpURLConnection.
 */
package com.selvanix.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppConstants {

	public static final String USER_AGENT = "SelvanixSDK/0.0.12 (Android)";

	/**
	 * The body of a GET as UTF-8 text.
	 */
	public static String doGet(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("User-Agent", USER_AGENT);
		try {
			InputStream in = connection.getInputStream();
			// The bytes are collected first and decoded once, so a UTF-8 character split across
			// two reads still decodes whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
