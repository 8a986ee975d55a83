/*
 * Receives a call's state and its counts, keyed by string.
 */
package com.selvanix.sdk.callback;

import java.util.HashMap;

public interface ArtistCountInfoCallback {

    void onResponse(int state, HashMap<String, Integer> result);
}
