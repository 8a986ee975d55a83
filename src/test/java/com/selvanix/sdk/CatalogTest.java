/*
 * Runs the SDK's catalog queries against the ApiStub data and checks names, order and paging:
 * searches, exact song lookup, albums by language, collects, artists, recommended and related
 * songs, charts, banners and tags. names flattens any list of catalog entities into comparable
 * strings. assertPage checks a page Pair's QueryInfo total and more flag along with its item
 * names. Each test starts from the fresh, logged-out SDK prepared by StubTestBase.
 */
package com.selvanix.sdk;

import android.util.Pair;

import com.selvanix.sdk.entities.ArtistRegion;
import com.selvanix.sdk.entities.CollectRecommendTagCategory;
import com.selvanix.sdk.entities.HotWord;
import com.selvanix.sdk.entities.LanguageType;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.OnlineTag;
import com.selvanix.sdk.entities.QueryInfo;
import com.selvanix.sdk.entities.RankList;
import com.selvanix.sdk.entities.RankType;
import com.selvanix.sdk.entities.SearchSummaryResult;
import com.selvanix.sdk.entities.SearchTip;
import com.selvanix.sdk.entities.TagType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CatalogTest extends StubTestBase {

    /** The names of songs, albums, artists, collects, tags or search tips, in order. */
    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Anything not among the first five entity types is cast to SearchTip, so a list of
            // another type throws ClassCastException. Tips come out as type:name, for example
            // "song:Night Train".
            names.add(item instanceof OnlineSong ? ((OnlineSong) item).getSongName()
                    : item instanceof OnlineAlbum ? ((OnlineAlbum) item).getAlbumName()
                    : item instanceof OnlineArtist ? ((OnlineArtist) item).getName()
                    : item instanceof OnlineCollect ? ((OnlineCollect) item).getCollectName()
                    : item instanceof OnlineTag ? ((OnlineTag) item).getName()
                    : ((SearchTip) item).getType() + ":" + ((SearchTip) item).getObjectName());
        }
        return names;
    }

    /**
     * The total is the full match count, not the page size, and more tells whether a later page
     * exists.
     */
    static <T> void assertPage(int total, boolean more, List<String> names, Pair<QueryInfo, List<T>> page) {
        assertEquals(total, page.first.getResultCount());
        assertEquals(more, page.first.isMore());
        assertEquals(names, names(page.second));
    }

    @Test
    public void searches() throws Exception {
        // Matching ignores case, since "IN" and "in" find the same two artists. With page size 1,
        // page 1 reports more and page 2 does not.
        assertPage(2, true, Arrays.asList("Lin Qing"), sdk.searchArtistsSync("IN", 1, 1));
        assertPage(2, false, Arrays.asList("Min Ji"), sdk.searchArtistsSync("in", 1, 2));
        // No match gives total 0, more false and an empty list rather than null.
        assertPage(0, false, Arrays.asList(), sdk.searchArtistsSync("zzz", 5, 1));
        assertPage(1, false, Arrays.asList("Night Train"), sdk.searchAlbumsSync("night", 5, 1));
        assertPage(1, false, Arrays.asList("Rainy Day Mix"), sdk.searchCollectsSync("mix", 5, 1));

        // The summary groups matches by kind, each capped at the given limit; a kind with no match
        // is an empty list.
        SearchSummaryResult summary = sdk.searchSummarySync("night", 5);
        assertEquals(Arrays.asList("Night Train"), names(summary.getSongs()));
        assertEquals(Arrays.asList("Night Train"), names(summary.getAlbums()));
        assertTrue(summary.getArtists().isEmpty());
        assertEquals(Arrays.asList("Night Drive"), names(summary.getCollects()));
        assertEquals(Arrays.asList("song:Night Train", "album:Night Train"), names(sdk.fetchSearchTipsSync("night")));
        // Hot words expose query and change as public fields.
        HotWord first = sdk.fetchHotWordsSync().get(0);
        assertEquals("river", first.query);
        assertEquals(3, first.change);

        // The async form passes the same Pair to its callback, and Answer blocks until that
        // callback has fired.
        Answer<Pair<QueryInfo, List<OnlineAlbum>>> albums = new Answer<>();
        sdk.searchAlbums("blue", 5, 1, albums::set);
        assertEquals(Arrays.asList("Blue Hour"), names(albums.await().second));
    }

    @Test
    public void findSongByNameMatchesExactly() {
        // Title and artist must match exactly; the album may be null but must match when given. A
        // partial or empty title gives null rather than an empty list.
        assertEquals(112, sdk.findSongByNameSync("Umbrella", "Lin Qing", null).get(0).getSongId());
        assertEquals(112, sdk.findSongByNameSync("Umbrella", "Lin Qing", "City Rain").get(0).getSongId());
        assertNull(sdk.findSongByNameSync("Umbrella", "Lin Qing", "Spring River"));
        assertNull(sdk.findSongByNameSync("Umbrel", "Lin Qing", null));
        assertNull(sdk.findSongByNameSync("", "Lin Qing", null));
    }

    @Test
    public void albumsByLanguageAndTheirDetail() {
        // With no language filter there are 6 week-hot albums, so a page of 3 leaves more. The
        // chinese filter narrows the total to 3.
        assertPage(6, true, Arrays.asList("Night Train", "Seoul Lights", "Spring River"), sdk.getWeekHotAlbumsSync(3, 1));
        assertPage(3, false, Arrays.asList("Spring River", "Old Town", "City Rain"),
                sdk.getWeekHotAlbumsSync(LanguageType.chinese, 5, 1));
        // New albums hold the same three chinese albums as week-hot, but in a different order.
        assertPage(3, false, Arrays.asList("City Rain", "Spring River", "Old Town"),
                sdk.getNewAlbumsSync(LanguageType.chinese, 5, 1));
        assertPage(6, true, Arrays.asList("City Rain"), sdk.getNewAlbumsSync(1, 1));

        // Album detail includes its songs. The one-argument form returns the full description,
        // while passing false cuts it to its first 100 characters.
        OnlineAlbum album = sdk.getAlbumsDetailSync(11);
        assertEquals(Arrays.asList("River Song", "Paper Boat"), names(album.getSongs()));
        assertEquals("Lin Qing", album.getArtistName());
        assertTrue(album.getDescription().length() > 100);
        assertEquals(album.getDescription().substring(0, 100), sdk.getAlbumsDetailSync(11, false).getDescription());
        assertNull(sdk.getAlbumsDetailSync(99));
        assertPage(2, false, Arrays.asList("City Rain", "Spring River"), sdk.fetchAlbumsByArtistIdSync(1, 5, 1));
    }

    @Test
    public void collects() {
        // Recommended and new collects cover the same three collects in different orders; page
        // size 2 of 3 leaves more.
        assertPage(3, true, Arrays.asList("Night Drive", "Rainy Day Mix"), sdk.getCollectsRecommendSync(2, 1));
        assertPage(3, false, Arrays.asList("Morning Run", "Rainy Day Mix", "Night Drive"), sdk.getNewCollectSync(5, 1));
        // Collect detail lists its songs in list order and its tags as plain strings, and the song
        // count matches the list length.
        OnlineCollect collect = sdk.getCollectDetailSync(201);
        assertEquals(Arrays.asList("River Song", "Last Station", "City Rain", "Umbrella"), names(collect.getSongs()));
        assertEquals(Arrays.asList("rain", "calm"), collect.getTags());
        assertEquals(4, collect.getSongCount());
        assertEquals(Arrays.asList("Rainy Day Mix", "Night Drive"), names(sdk.getRelatedCollects(101, 5)));
    }

    @Test
    public void artists() throws Exception {
        assertEquals(Arrays.asList("Lin Qing", "Min Ji"), names(sdk.getHotArtistsSync(2)));
        OnlineArtist artist = sdk.fetchArtistDetailSync(1);
        assertEquals(2, artist.getAlbumsCount());
        assertEquals(4, artist.getSongsCount());
        assertNull(sdk.fetchArtistDetailSync(99));
        // Count info is a map keyed album_count and song_count that agrees with the artist detail;
        // the async form delivers the same map.
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("album_count", 2);
        counts.put("song_count", 4);
        assertEquals(counts, sdk.fetchArtistCountInfoSync(1));
        Answer<HashMap<String, Integer>> async = new Answer<>();
        sdk.fetchArtistCountInfo(1, async::set);
        assertEquals(counts, async.await());
        assertEquals(Arrays.asList("River Song", "City Rain", "Paper Boat", "Umbrella"), names(sdk.fetchSongsByArtistIdSync(1)));
        assertEquals(Arrays.asList("Chen Bo"), names(sdk.getRelatedArtist(1, 5)));
        assertEquals(Arrays.asList("Lin Qing", "Chen Bo"), names(sdk.fetchArtistBookSync(ArtistRegion.chinese, 5, 1).getArtists()));
    }

    @Test
    public void recommendedAndRelatedSongsWithDetails() {
        // Listen files come back as plain urls, for example MEDIA + "103_h.mp3" for the second
        // recommended song.
        Pair<QueryInfo, List<OnlineSong>> recommended = sdk.getRecommendSongsSync(3, 1);
        assertEquals(Arrays.asList("Lost Tape", "Night Train", "River Song"), names(recommended.second));
        assertEquals(XiamiSDKTest.MEDIA + "103_h.mp3", recommended.second.get(1).getListenFile());
        // The no-argument form returns 10 songs.
        assertEquals(10, sdk.getRecommendSongsSync().size());
        List<OnlineSong> related = sdk.getRelatedSongs(101, 5);
        assertEquals(Arrays.asList("Paper Boat", "City Rain", "Umbrella"), names(related));
        // Detail lookup returns the songs in the order they were passed; an empty list gives null.
        assertEquals(Arrays.asList("Paper Boat", "City Rain", "Umbrella"), names(sdk.getSongDetailSync(related)));
        assertNull(sdk.getSongDetailSync(new ArrayList<OnlineSong>()));
    }

    @Test
    public void ranks() {
        // The second item of the first chart list stands for the same chart as RankType.latest, so
        // both calls return the same songs.
        RankList rankList = sdk.getRankListsSync().get(0);
        assertEquals("Song charts", rankList.getTitle());
        assertEquals("Lost Tape", sdk.getRankSongsSync(RankType.hot).get(0).getSongName());
        List<OnlineSong> latest = sdk.getRankSongsSync(rankList.getItems().get(1));
        assertEquals(Arrays.asList("City Rain", "Umbrella"), names(latest.subList(0, 2)));
        assertEquals(names(latest), names(sdk.getRankSongsSync(RankType.latest)));
    }

    @Test
    public void bannersAndTags() {
        assertEquals("http://img.selvanix.test/banner/1.jpg", sdk.fetchBannerSync().get(0).getImageUrl());
        // Tags are looked up per object type, so song 101 and collect 201 each have their own tag
        // set.
        assertEquals(Arrays.asList("morning", "rain"), names(sdk.getOnlineTagsSync(101, TagType.song)));
        assertEquals(Arrays.asList("rain", "calm"), names(sdk.getOnlineTagsSync(201, TagType.collect)));
        List<CollectRecommendTagCategory> categories = sdk.getCollectRecommendTagsSync();
        assertEquals("Mood", categories.get(0).getCategory());
        assertEquals(Arrays.asList("calm", "happy"), categories.get(0).getTags());
    }
}
