/*
 * Gson fills these fields from the answer's JSON, and a key missing from the answer leaves its
 * field at 0 or null, so a missing state reads as success.
 */
package com.selvanix.core.api;

import com.google.gson.JsonElement;

/**
 * One answer of the API server: state 0 is success, any other state is an error that message
 * explains. data is whatever the method answers.
 */
public class ApiResponse {

	private int state;
	private String message;
	private JsonElement data;

	public int getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}

	public JsonElement getData() {
		return data;
	}
}
