/*
 * Receives a call's state and its answer as a string.
 */
package com.selvanix.sdk.callback;

public interface StringCallback {

    void onResponse(int state, String result);
}
