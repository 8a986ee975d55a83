/*
 * Keeps at most one MediaPlayer: play releases the current one before starting another, and stop
 * releases it and clears the field.
 */
package com.selvanix.sdk;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.selvanix.sdk.entities.OnlineSong;

import java.io.IOException;

/**
 * Plays one online song at a time.
 */
public class MusicPlayer {

    private final XiamiSDK xiamiSDK;
    private MediaPlayer mediaPlayer;

    public MusicPlayer(XiamiSDK xiamiSDK) {
        this.xiamiSDK = xiamiSDK;
    }

    /**
     * Plays the song's listen file. A song without one is first looked up by its id; one that
     * can't be found is not played.
     *
     * @return whether it plays
     */
    public boolean play(OnlineSong song) throws IOException {
        if (TextUtils.isEmpty(song.getListenFile())) {
            // The lookup asks for quality L and waits for the SDK's answer.
            song = xiamiSDK.findSongByIdSync(song.getSongId(), OnlineSong.Quality.L);
            if (song == null) {
                return false;
            }
        }
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(song.getListenFile());
        // prepare runs synchronously, so play blocks until the stream is ready and throws
        // IOException when it cannot be opened.
        mediaPlayer.prepare();
        mediaPlayer.start();
        return true;
    }

    /**
     * Stops playing and releases the player.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
