/*
 * Holds the one mutable API host that ApiClient builds its URLs from.
 */
package com.selvanix.core.util;

public class HostConfig {

	/**
	 * Host and port of the API server; XiamiSDK.setApiHost changes it.
	 */
	public static String API_HOST = "localhost:8080";
}
