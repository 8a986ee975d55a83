/*
 * Holds one search's results of every kind at once. A kind absent from the answer leaves its list
 * null rather than empty.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class SearchSummaryResult {

    private List<OnlineSong> songs;
    private List<OnlineAlbum> albums;
    private List<OnlineArtist> artists;
    private List<OnlineCollect> collects;

    public List<OnlineSong> getSongs() {
        return songs;
    }

    public List<OnlineAlbum> getAlbums() {
        return albums;
    }

    public List<OnlineArtist> getArtists() {
        return artists;
    }

    public List<OnlineCollect> getCollects() {
        return collects;
    }
}
