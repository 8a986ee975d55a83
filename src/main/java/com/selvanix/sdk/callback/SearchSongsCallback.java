/*
 * Receives a search's state, with its QueryInfo as the pair's first and the songs as its second.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchSongsCallback {

    void onResponse(int state, Pair<QueryInfo, List<OnlineSong>> result);
}
