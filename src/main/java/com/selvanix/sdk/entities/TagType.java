/*
 * Lists the four kinds of object a tag can belong to.
 */
package com.selvanix.sdk.entities;

public enum TagType {
    song, album, collect, artist
}
