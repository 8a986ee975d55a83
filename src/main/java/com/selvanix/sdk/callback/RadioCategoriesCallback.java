/*
 * Receives a call's state and the radio categories it returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.music.model.RadioCategory;

import java.util.List;

public interface RadioCategoriesCallback {

    void onResponse(int state, List<RadioCategory> result);
}
