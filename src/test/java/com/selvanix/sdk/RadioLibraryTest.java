/*
 * Covers radios, guess songs, the logged-in user's library and recommendations against the ApiStub
 * data. Each test starts logged out, so library calls first show AuthExpiredException and then
 * succeed after ThirdPartyLogin. The tests also cover how library calls fail when nothing answers
 * and how a constructor flag controls whether invalid songs are listed. names is reused from
 * CatalogTest, and picks flattens album and collect recommendations the same way.
 */
package com.selvanix.sdk;

import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.entities.GuessAlbumAndCollectResult;
import com.selvanix.sdk.entities.OnlineRadio;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.RadioCategoryNew;
import com.selvanix.sdk.entities.RankType;
import com.selvanix.sdk.entities.SceneSongs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.selvanix.sdk.CatalogTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RadioLibraryTest extends StubTestBase {

    /**
     * Like Runnable but allowed to throw, so lambdas calling SDK methods that declare checked
     * exceptions fit.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws AuthExpiredException. Returning normally fails the test,
     * and any other exception propagates.
     */
    static void assertAuthExpired(Call call) throws Exception {
        try {
            call.run();
            fail("nobody is logged in");
        } catch (AuthExpiredException expected) {
        }
    }

    /**
     * A song carrying only its id, which is enough for the library calls below.
     */
    static OnlineSong song(long id) {
        OnlineSong song = new OnlineSong();
        song.setSongId(id);
        return song;
    }

    @Test
    public void newRadioFromCategoryToSongs() {
        // New radios go from category, to a page of that category's radios, to up to 5 songs of
        // one radio.
        List<RadioCategoryNew> categories = sdk.fetchRadioCategorySync();
        assertEquals("Artists and albums", categories.get(0).getCategoryName());
        List<OnlineRadio> radios = sdk.fetchRadioListSync(categories.get(0), 5, 1).second;
        assertEquals("Night Train Radio", radios.get(1).getRadioName());
        assertEquals(Arrays.asList("Night Train", "Last Station"), names(sdk.fetchRadioDetailSync(radios.get(1), 5)));
    }

    @Test
    public void oldRadioByTypeAndId() throws Exception {
        // Old radios are fetched by type and object id. Their songs match lists seen elsewhere,
        // such as collect 201's four songs for the third radio.
        List<RadioCategory> radios = sdk.fetchRadioListsSync();
        assertEquals(Arrays.asList("River Song", "Paper Boat", "City Rain", "Umbrella"),
                names(sdk.fetchRadioDetailSync(radios.get(0).getType(), radios.get(0).getObjectId())));
        assertEquals(Arrays.asList("Night Train", "Last Station"),
                names(sdk.fetchRadioDetailSync(radios.get(1).getType(), radios.get(1).getObjectId())));
        assertEquals(Arrays.asList("River Song", "Last Station", "City Rain", "Umbrella"),
                names(sdk.fetchRadioDetailSync(radios.get(2).getType(), radios.get(2).getObjectId())));
        Answer<List<RadioCategory>> async = new Answer<>();
        sdk.fetchRadioLists(async::set);
        assertEquals("Rainy Day Radio", async.await().get(2).getName());
    }

    @Test
    public void guessSongsLeaveOutListenedAndUnlikedAndPutLikedArtistsFirst() {
        // Ids are passed as strings; the three-argument call leaves out songs 110 and 103 and
        // still returns the requested count.
        assertEquals(Arrays.asList("River Song", "Seoul Lights", "City Rain"),
                names(sdk.getGuessSongsSync(3, Arrays.asList("110", "103"))));
        assertEquals(Arrays.asList("Seoul Lights", "Han River Walk", "River Song", "City Rain"),
                names(sdk.getGuessSongsSync(4, Arrays.asList("107"), Arrays.asList("103"), Arrays.asList("110"))));
    }

    @Test
    public void libraryNeedsLoginAndHoldsTheUsersSongs() throws Exception {
        // Before login each library call throws AuthExpiredException rather than returning false.
        assertAuthExpired(() -> sdk.addFavSongSync(101));
        assertAuthExpired(() -> sdk.removeFavSongSync(101));
        assertAuthExpired(() -> sdk.addRemoveSongSync(Arrays.asList(song(101))));
        assertAuthExpired(() -> sdk.updateDislikeSongs(101));

        sdk.ThirdPartyLogin(LIN_TOKEN);
        assertTrue(sdk.addFavSongSync(101));
        assertTrue(sdk.addFavSongSync(song(102)));
        assertTrue(sdk.addFavSongSync(Arrays.asList(song(103), song(104))));
        // A batch containing the unknown id 999 fails as a whole, so 105 is never added.
        assertFalse(sdk.addFavSongSync(Arrays.asList(song(105), song(999))));
        assertTrue(sdk.removeFavSongSync(101));
        // Removing song 101 a second time gives false.
        assertFalse(sdk.removeFavSongSync(song(101)));
        assertTrue(sdk.addRemoveSongSync(Arrays.asList(song(102), song(103))));
        // This fails because 105, from the failed batch above, is not a favourite.
        assertFalse(sdk.addRemoveSongSync(Arrays.asList(song(104), song(105))));

        // A disliked song no longer appears among guess songs, and the unknown id 999 cannot be
        // disliked.
        assertTrue(sdk.updateDislikeSongs(song(101)));
        assertFalse(sdk.updateDislikeSongs(999));
        assertFalse(names(sdk.getGuessSongsSync(20, null)).contains("River Song"));
    }

    @Test
    public void libraryCallsWithNoAnswerFail() throws Exception {
        // Nothing answers on port 1, so each call below returns false or null instead of throwing,
        // with no AuthExpiredException.
        sdk.setApiHost("localhost:1");
        XiamiSDK offline = new XiamiSDK(context, KEY, SECRET);
        awaitBackground();
        assertFalse(offline.updateDislikeSongs(101));
        assertFalse(offline.addFavSongSync(101));
        assertFalse(offline.addFavSongSync(Arrays.asList(song(103))));
        assertFalse(offline.removeFavSongSync(101));
        assertFalse(offline.addRemoveSongSync(Arrays.asList(song(103))));
        assertNull(offline.getRecommendAlbumAndCollect(3, "album"));
    }

    /**
     * Reads the album for type "album" and the collect for anything else.
     */
    static List<String> picks(List<GuessAlbumAndCollectResult> results) {
        List<String> picks = new ArrayList<>();
        for (GuessAlbumAndCollectResult result : results) {
            picks.add(result.getType() + ":" + (result.getType().equals("album")
                    ? result.getAlbum().getAlbumName() : result.getCollect().getCollectName()));
        }
        return picks;
    }

    @Test
    public void albumsAndCollectsAreRecommendedToLoggedInUsers() throws Exception {
        // The type argument picks album, collect or all; "all" mixes both kinds in one list of the
        // requested size.
        assertAuthExpired(() -> sdk.getRecommendAlbumAndCollect(3, "album"));
        sdk.ThirdPartyLogin(LIN_TOKEN);
        assertEquals(Arrays.asList("album:Night Train", "album:Seoul Lights", "album:Spring River"),
                picks(sdk.getRecommendAlbumAndCollect(3, "album")));
        assertEquals(Arrays.asList("collect:Night Drive", "collect:Rainy Day Mix"),
                picks(sdk.getRecommendAlbumAndCollect(2, "collect")));
        assertEquals(Arrays.asList("collect:Night Drive", "album:Night Train", "collect:Rainy Day Mix"),
                picks(sdk.getRecommendAlbumAndCollect(3, "all")));
    }

    @Test
    public void sceneAndWeatherSongsComeByTag() {
        // Scene songs take a location string and a scene name and come grouped by scene; the first
        // group is morning.
        List<SceneSongs> scenes = sdk.getRecommendSceneSongs("30.2,120.1", "home", null);
        assertEquals("morning", scenes.get(0).getScene());
        assertEquals(Arrays.asList("River Song", "Paper Boat", "Morning Glass", "Han River Walk", "Old Town Road"),
                names(scenes.get(0).getSongs()));
        assertEquals(Arrays.asList("River Song", "Last Station", "Han River Walk", "City Rain", "Umbrella"),
                names(sdk.getRecommendWeatherSongs(null, 10)));
    }

    @Test
    public void invalidSongsAreListedOnlyWhenAskedFor() throws Exception {
        // The boolean decides whether invalid songs are listed. Without it the hot chart skips
        // Lost Tape and a search for "tape" finds nothing.
        XiamiSDK playableOnly = new XiamiSDK(context, KEY, SECRET, false);
        XiamiSDK all = new XiamiSDK(context, KEY, SECRET, true);
        awaitBackground();
        assertEquals("Night Train", playableOnly.getRankSongsSync(RankType.hot).get(0).getSongName());
        assertEquals(0, playableOnly.searchSongSync("tape", 5, 1).first.getResultCount());
        assertEquals("Lost Tape", all.getRankSongsSync(RankType.hot).get(0).getSongName());
    }
}
