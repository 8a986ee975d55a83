/*
 * Receives a call's state and the albums it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineAlbum;

import java.util.List;

public interface OnlineAlbumsCallback {

    void onResponse(int state, List<OnlineAlbum> result);
}
