/*
 * Holds one list of artists as the server returned it.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class ArtistBook {

    private List<OnlineArtist> artists;

    public List<OnlineArtist> getArtists() {
        return artists;
    }
}
