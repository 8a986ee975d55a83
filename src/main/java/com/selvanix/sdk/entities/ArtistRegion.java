/*
 * Lists the four artist regions, named in lowercase.
 */
package com.selvanix.sdk.entities;

public enum ArtistRegion {
    chinese, western, japanese, korean
}
