/*
 * Receives a search's state, with its QueryInfo as the pair's first and the collects as its
 * second.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchCollectsCallback {

    void onResponse(int state, Pair<QueryInfo, List<OnlineCollect>> result);
}
