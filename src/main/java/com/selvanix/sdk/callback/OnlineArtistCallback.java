/*
 * Receives a call's state and the one artist it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;

public interface OnlineArtistCallback {

    void onResponse(int state, OnlineArtist result);
}
