/*
 * Receives a call's state and the collects it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineCollect;

import java.util.List;

public interface OnlineCollectsCallback {

    void onResponse(int state, List<OnlineCollect> result);
}
