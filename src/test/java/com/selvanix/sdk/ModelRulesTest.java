/*
 * Parses entities from short JSON strings through EntityParser and checks the rules the model
 * classes keep. Albums and songs are equal by id, and image names are built from a type prefix
 * plus an id. Only check state 3 marks an entity as off the shelf, and image urls take a resize
 * suffix. Robolectric runs it because the entities depend on Android classes such as TextUtils.
 */
package com.selvanix.sdk;

import com.google.gson.JsonParser;
import com.selvanix.music.api.parser.EntityParser;
import com.selvanix.music.model.Album;
import com.selvanix.music.model.Song;
import com.selvanix.music.model.SourceClassify.SourceType;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * Gson's JsonParser.parseString is lenient, which is why the test JSON can use unquoted keys
     * and single quotes.
     */
    static <T> T parse(Class<T> type, String json) {
        return new EntityParser<>(type).parse(JsonParser.parseString(json));
    }

    @Test
    public void albumsAreOneByIdAndClass() {
        // Albums with the same album_id are equal and hash alike whatever their names. A plain
        // Album set from the same data is not equal, so the class is part of equality.
        OnlineAlbum album = parse(OnlineAlbum.class, "{album_id: 11, album_name: 'Spring River'}");
        OnlineAlbum renamed = parse(OnlineAlbum.class, "{album_id: 11, album_name: 'Other'}");
        assertEquals(album, renamed);
        assertEquals(album.hashCode(), renamed.hashCode());
        assertNotEquals(album, parse(OnlineAlbum.class, "{album_id: 12}"));
        assertNotEquals(new Album().set(album), album);
    }

    @Test
    public void songsAreOneByIdAndShareTheirAlbumsImage() {
        // A plain Song set from an OnlineSong equals it, and songs with the same song_id are equal
        // whatever their names. The hash is the song id itself, 101.
        OnlineSong song = parse(OnlineSong.class, "{song_id: 101, album_id: 11, artist_id: 1}");
        Song plain = new Song();
        plain.set(song);
        assertEquals(plain, song);
        assertEquals(song, parse(OnlineSong.class, "{song_id: 101, song_name: 'Other'}"));
        assertEquals(101, song.hashCode());
        // A song's image name uses its album id, so it equals its album's image name; artists and
        // collects use their own ids.
        assertEquals("Album_11", song.getImageName());
        assertEquals(parse(OnlineAlbum.class, "{album_id: 11}").getImageName(), song.getImageName());
        assertEquals("Artist_1", parse(OnlineArtist.class, "{artist_id: 1}").getImageName());
        assertEquals("Collect_201", parse(OnlineCollect.class, "{list_id: 201}").getImageName());
    }

    @Test
    public void onlyCheckStateThreeIsOffTheShelf() {
        // Only is_check 3 maps to OFF_SELF; 1, or no field at all, gives ORDINARY.
        assertEquals(SourceType.OFF_SELF, parse(OnlineSong.class, "{is_check: 3}").getSourceType());
        assertEquals(SourceType.ORDINARY, parse(OnlineSong.class, "{is_check: 1}").getSourceType());
        assertEquals(SourceType.OFF_SELF, parse(OnlineAlbum.class, "{is_check: 3}").getSourceType());
        assertEquals(SourceType.ORDINARY, parse(OnlineAlbum.class, "{}").getSourceType());
    }

    @Test
    public void imageUrlsTakeTheResizeSuffix() {
        // The suffix follows ImageUtil's format; songs take album_logo and collects collect_logo.
        // With no logo, the url is null.
        assertEquals("http://img/a.jpg@100w_100h", parse(OnlineAlbum.class, "{album_logo: 'http://img/a.jpg'}").getImageUrl(100));
        assertEquals("http://img/s.jpg@60w_60h", parse(OnlineSong.class, "{album_logo: 'http://img/s.jpg'}").getImageUrl(60));
        assertEquals("http://img/c.jpg@60w_60h", parse(OnlineCollect.class, "{collect_logo: 'http://img/c.jpg'}").getImageUrl(60));
        assertNull(parse(OnlineAlbum.class, "{}").getImageUrl(100));
    }
}
