/*
 * Receives a search's state, with its QueryInfo as the pair's first and the artists as its second.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchArtistsCallback {

    void onResponse(int state, Pair<QueryInfo, List<OnlineArtist>> result);
}
