/*
 * Exercises XiamiSDK through its public calls, using the shared sdk, context, KEY, SECRET and
 * LIN_TOKEN from StubTestBase: raw signed requests, third-party login with its stored credential,
 * song lookup with quality fallback, paged search, three kinds of lyric lookup and playback
 * through MusicPlayer. Asynchronous calls hand their results to an Answer through a method
 * reference, and the test then blocks on await() and reads its state. Playback runs under
 * Robolectric's ShadowMediaPlayer, which records the player's state and data source.
 */
package com.selvanix.sdk;

import android.media.MediaPlayer;
import android.util.Pair;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.gson.JsonParser;
import com.selvanix.core.api.PreferenceHelper;
import com.selvanix.core.auth.ApiClient;
import com.selvanix.core.auth.CredentialStore;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.sdk.entities.LoginResult;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class XiamiSDKTest extends StubTestBase {

    /**
     * Every listen file the tests expect is this prefix plus the song id, an underscore and the
     * lower-case quality letter, so song 101 at H gives MEDIA + "101_h.mp3".
     */
    static final String MEDIA = "http://media.selvanix.test/audio/";

    @Test
    public void startTakesUpTheHostThatMobileInitAnswers() throws Exception {
        XiamiSDK started = new XiamiSDK(context, KEY, SECRET, false);
        started.enableLog(true);
        // Waiting here lets the instance finish its start-up before the host is set to the
        // unreachable api.invalid; the search below still finds two songs, so the host learned at
        // start-up is expected to win.
        awaitBackground();
        started.setApiHost("api.invalid");
        // Built with the three-argument constructor, this instance is expected to have no usable
        // host, so its search gives null rather than a result.
        XiamiSDK withoutHost = new XiamiSDK(context, KEY, SECRET);
        awaitBackground();

        assertEquals(2, started.searchSongSync("river", 5, 1).first.getResultCount());
        assertNull(withoutHost.searchSongSync("river", 5, 1));
    }

    @Test
    public void rawCallGivesTheJsonOrThrows() throws Exception {
        // The raw call returns the response body as JSON text, and the song name sits under
        // data.song_name.
        String json = sdk.xiamiSDKRequest("song.detail", params("song_id", 101, "quality", "L"));
        assertEquals("River Song", JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonObject("data").get("song_name").getAsString());
        try {
            // library.add-songs needs a logged-in user and the shared sdk has none here, so the
            // call must raise AuthExpiredException rather than return a body.
            sdk.xiamiSDKRequest("library.add-songs", params("ids", 101));
            fail("no login");
        } catch (AuthExpiredException expected) {
        }
        try {
            // A secret that does not match the key fails the signature check, and the exception
            // carries the server's message unchanged.
            new XiamiSDK(context, KEY, "wrong-secret").xiamiSDKRequest("song.detail", params("song_id", 101));
            fail("wrong secret");
        } catch (ResponseErrorException e) {
            assertEquals("api_sig does not match", e.getMessage());
        }
    }

    @Test
    public void thirdPartyLoginKeepsTheTokensUntilLogout() throws Exception {
        // State 0 marks a successful login, and the issued token belongs to user 1001.
        LoginResult login = sdk.ThirdPartyLogin(LIN_TOKEN);
        assertEquals(0, login.getState());
        assertEquals(1001, login.getTokenInfo().getUserId());
        assertTrue(sdk.isLogin());
        Credential credential = new ApiClient().createCredential(new NetHttpTransport(), KEY, SECRET);
        // A fresh Credential is filled from the entry stored under "1001"; load returning true and
        // the matching access token show that the login persisted the token.
        assertTrue(new CredentialStore(context, new PreferenceHelper()).load("1001", credential));
        assertEquals(login.getTokenInfo().getAccessToken(), credential.getAccessToken());

        // An unknown token gives a non-zero state, the server's message and no token info, without
        // throwing.
        LoginResult unknown = sdk.ThirdPartyLogin("tp-token-nobody");
        assertTrue(unknown.getState() != 0);
        assertEquals("unknown third-party token", unknown.getMessage());
        assertNull(unknown.getTokenInfo());

        sdk.logout();
        assertFalse(sdk.isLogin());
    }

    @Test
    public void songDetailGivesTheUnscrambledListenFile() throws Exception {
        OnlineSong river = sdk.findSongByIdSync(101, OnlineSong.Quality.H);
        assertEquals("River Song", river.getSongName());
        assertEquals("Spring River", river.getAlbumName());
        assertEquals("Lin Qing", river.getArtistName());
        assertEquals(MEDIA + "101_h.mp3", river.getListenFile());
        // Blue Hour has no H: the best it has comes instead.
        OnlineSong blue = sdk.findSongByIdSync(105, "H");
        assertEquals("M", blue.getQuality());
        assertEquals(MEDIA + "105_m.mp3", blue.getListenFile());
        // An id with no song gives null instead of throwing.
        assertNull(sdk.findSongByIdSync(999, "L"));

        Answer<OnlineSong> answer = new Answer<>();
        sdk.findSongById(102, answer::set);
        assertEquals("Paper Boat", answer.await().getSongName());
        // The callback's state is expected to be 0 when the song is found.
        assertEquals(0, answer.state);
    }

    @Test
    public void searchSongsPages() {
        // Search ignores case, so RIVER finds the same two songs as river. With one result per
        // page, page 1 starts at index 0 and has more because 0 + 1 < 2; page 2 starts at index 1
        // and has none because 1 + 1 = 2.
        Pair<QueryInfo, List<OnlineSong>> first = sdk.searchSongSync("RIVER", 1, 1);
        assertEquals(2, first.first.getResultCount());
        assertTrue(first.first.isMore());
        assertEquals("River Song", first.second.get(0).getSongName());
        Pair<QueryInfo, List<OnlineSong>> second = sdk.searchSongSync("river", 1, 2);
        assertFalse(second.first.isMore());
        assertEquals("Han River Walk", second.second.get(0).getSongName());
    }

    @Test
    public void lyricsComeThreeWays() throws Exception {
        Answer<String> bySong = new Answer<>();
        sdk.getLrc(sdk.findSongByIdSync(103, "L"), bySong::set);
        // Lyrics come back as LRC text, with each line led by a [mm:ss.xx] time tag.
        assertTrue(bySong.await().startsWith("[00:00.00]Night Train\n[00:04.00]Ada Stone"));
        Answer<String> byId = new Answer<>();
        sdk.getLrcBySongId(101, byId::set);
        assertTrue(byId.await().startsWith("[00:00.00]River Song"));
        Answer<String> byName = new Answer<>();
        sdk.getLrcByName("Umbrella", "Lin Qing", byName::set);
        assertTrue(byName.await().startsWith("[00:00.00]Umbrella"));
    }

    @Test
    public void aSongWithoutLyricGetsNone() throws Exception {
        Answer<String> bySong = new Answer<>();
        // Song 109 has no lyric, so the callback gets null together with state 1.
        sdk.getLrc(sdk.findSongByIdSync(109, "L"), bySong::set);
        assertNull(bySong.await());
        assertEquals(1, bySong.state);
        Answer<String> byId = new Answer<>();
        sdk.getLrcBySongId(109, byId::set);
        assertNull(byId.await());
    }

    @Test
    public void musicPlayerPlaysTheListenFile() throws Exception {
        AtomicReference<ShadowMediaPlayer> created = new AtomicReference<>();
        // The create listener captures the shadow of the MediaPlayer that MusicPlayer builds, so
        // its state and data source can be read after play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.set(shadow));
        // Registering media info for this exact URL lets the shadow accept it, with a duration of
        // 180000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "107_l.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        OnlineSong notLookedUp = new OnlineSong();
        // Only the id is set, so play has to look up the listen file itself; song 107 is expected
        // to resolve to its L file.
        notLookedUp.setSongId(107L);

        MusicPlayer player = sdk.createMusicPlayer();
        assertTrue(player.play(notLookedUp));
        assertEquals(ShadowMediaPlayer.State.STARTED, created.get().getState());
        assertEquals(DataSource.toDataSource(MEDIA + "107_l.mp3"), created.get().getDataSource());
        player.stop();
        // stop is expected to release the player, which leaves the shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, created.get().getState());

        OnlineSong unknown = new OnlineSong();
        unknown.setSongId(999L);
        // An id with no song makes play return false rather than throw.
        assertFalse(player.play(unknown));
    }
}
