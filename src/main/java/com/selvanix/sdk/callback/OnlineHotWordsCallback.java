/*
 * Receives a call's state and the hot words it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.HotWord;

import java.util.List;

public interface OnlineHotWordsCallback {

    void onResponse(int state, List<HotWord> result);
}
