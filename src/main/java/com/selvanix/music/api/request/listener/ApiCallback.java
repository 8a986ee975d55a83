/*
 * Receives the outcome of the callback form of MusicManager.queryMusic, on the thread that made
 * the call.
 */
package com.selvanix.music.api.request.listener;

import com.selvanix.core.api.ApiResponse;

public interface ApiCallback {

	/**
	 * @param statusCode the answer's state, -1 when no answer came
	 */
	void onResponse(int statusCode, ApiResponse response);
}
