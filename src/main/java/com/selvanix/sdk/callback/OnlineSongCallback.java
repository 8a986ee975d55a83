/*
 * Receives a call's state and the one song it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;

public interface OnlineSongCallback {

    void onResponse(int state, OnlineSong result);
}
