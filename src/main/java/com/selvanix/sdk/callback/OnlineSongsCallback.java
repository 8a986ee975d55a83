/*
 * Receives a call's state and the songs it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

public interface OnlineSongsCallback {

    void onResponse(int state, List<OnlineSong> result);
}
