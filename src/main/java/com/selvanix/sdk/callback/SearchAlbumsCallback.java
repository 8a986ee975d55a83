/*
 * Receives a search's state, with its QueryInfo as the pair's first and the albums as its second.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchAlbumsCallback {

    void onResponse(int state, Pair<QueryInfo, List<OnlineAlbum>> result);
}
