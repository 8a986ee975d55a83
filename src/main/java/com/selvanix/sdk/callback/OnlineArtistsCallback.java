/*
 * Receives a call's state and the artists it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;

import java.util.List;

public interface OnlineArtistsCallback {

    void onResponse(int state, List<OnlineArtist> result);
}
