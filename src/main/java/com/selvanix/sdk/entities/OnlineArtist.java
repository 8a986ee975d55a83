/*
 * Adds no state of its own: every override calls the Artist accessor, so the values come from
 * Artist's own fields.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Artist;

/**
 * A pass-through subclass of Artist, as OnlineAlbum is of Album: it widens the accessors that
 * callers read to public.
 */
public class OnlineArtist extends Artist {

    /**
     * Changing an override here changes only what callers see, not what Artist stores.
     */
    @Override
    public long getId() {
        return super.getId();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public int getAlbumsCount() {
        return super.getAlbumsCount();
    }

    @Override
    public int getSongsCount() {
        return super.getSongsCount();
    }
}
