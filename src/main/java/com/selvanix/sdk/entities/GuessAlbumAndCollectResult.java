/*
 * Only the field that matches type is expected to hold a value, so read type before choosing
 * getAlbum or getCollect.
 */
package com.selvanix.sdk.entities;

/**
 * One recommendation: type is album or collect, and the matching field holds it.
 */
public class GuessAlbumAndCollectResult {

    private String type;
    private OnlineAlbum album;
    private OnlineCollect collect;

    public String getType() {
        return type;
    }

    public OnlineAlbum getAlbum() {
        return album;
    }

    public OnlineCollect getCollect() {
        return collect;
    }
}
