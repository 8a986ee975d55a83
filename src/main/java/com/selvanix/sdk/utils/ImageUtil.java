/*
 * Builds resized image urls by appending a square width-and-height suffix; the class keeps no
 * state and has one static method.
 */
package com.selvanix.sdk.utils;

import android.text.TextUtils;

public class ImageUtil {

    /**
     * Appends the image service's resize suffix, e.g. size 100 gives url + "@100w_100h". A null
     * or empty url comes back as it is.
     */
    public static String transferImgUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "@" + size + "w_" + size + "h";
    }
}
