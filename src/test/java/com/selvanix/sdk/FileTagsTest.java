/*
 * Writes a small MP3 to a temporary folder and checks that the SDK's tag writer and reader
 * round-trip text tags and an embedded cover. It writes once from a tag map with PNG bytes and
 * once from an OnlineSong with a Bitmap. Robolectric supplies Bitmap and the application context;
 * no server is involved. Each write replaces what the earlier one stored, and a missing file is
 * reported through the return value, not an exception.
 */
package com.selvanix.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvanix.sdk.entities.OnlineSong;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileTagsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A short MP3 of silent MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz. */
    private String silentMp3() throws Exception {
        // Writes forty zeroed 417-byte frames, each starting with the same three header bytes,
        // which gives the tag writer a file it accepts.
        File file = folder.newFile("song.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 40; i++) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                out.write(frame);
            }
        }
        return file.getPath();
    }

    /**
     * A solid 8x8 bitmap, so any pixel read back from the stored cover shows its color.
     */
    private static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void tagsAndCoverAreWrittenAndReadBack() throws Exception {
        XiamiSDK sdk = new XiamiSDK(RuntimeEnvironment.getApplication(), "demo-key", "demo-secret");
        String path = silentMp3();
        Map<String, String> tags = new HashMap<>();
        tags.put("TITLE", "River Song");
        tags.put("SINGER", "Lin Qing");
        tags.put("ARTIST", "Lin Qing and friends");
        tags.put("TRACK", "3");
        tags.put("SONGID", "101");
        // A null value is not stored. QUALITY is dropped from the expected map before the
        // comparison, and the read-back map must then equal it exactly.
        tags.put("QUALITY", null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        square(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);

        assertTrue(sdk.writeFileTags(path, tags, png.toByteArray(), "image/png"));
        Map<String, String> read = sdk.readFileTags(path);
        tags.remove("QUALITY");
        assertEquals(tags, read);
        Bitmap cover = sdk.readAPIC(path, null);
        // PNG at quality 100 is lossless, so the red pixel comes back exact.
        assertEquals(Color.RED, cover.getPixel(4, 4));

        OnlineSong song = new OnlineSong();
        song.setSongId(106L);
        song.setSongName("Morning Glass");
        song.setAlbumId(13L);
        Bitmap blue = square(Color.BLUE);
        // Writing from an OnlineSong stores its id, name and album id as SONGID, TITLE and ALBUMID
        // and replaces the cover, without recycling the bitmap passed in.
        assertTrue(sdk.writeFileTags(path, song, blue));
        assertFalse(blue.isRecycled());
        read = sdk.readFileTags(path);
        assertEquals("Morning Glass", read.get("TITLE"));
        assertEquals("106", read.get("SONGID"));
        assertEquals("13", read.get("ALBUMID"));
        assertEquals(Color.BLUE, sdk.readAPIC(path, null).getPixel(0, 0));

        // A missing file reads as null and fails to write, without throwing.
        assertNull(sdk.readFileTags(path + ".missing"));
        assertNull(sdk.readAPIC(path + ".missing", null));
        assertFalse(sdk.writeFileTags(path + ".missing", tags, null, null));
    }
}
