/*
 * Reads and writes an MP3 file's ID3v2 tag through jaudiotagger, keyed by FiledName constant
 * names. Keys with a FieldKey use that standard field. The rest travel as user-defined TXXX frames
 * whose description is the constant's name. Every public method opens the file through read and
 * catches any exception, which it logs before answering false or null, so callers never see a
 * throw.
 */
package com.selvanix.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selvanix.audio.parsers.TagParser.FiledName;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v24Frame;
import org.jaudiotagger.tag.id3.ID3v24Frames;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;
import org.jaudiotagger.tag.id3.valuepair.TextEncoding;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.jaudiotagger.tag.reference.PictureTypes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the ID3v2 tags of MP3 files. Keys are the names of {@link FiledName}.
 */
public class TagUtil {

	private static final String TAG = "TagUtil";

	/**
	 * Writes each tag whose value is not null, and the cover when there is one.
	 *
	 * @return false when the file could not be read or written
	 */
	public static boolean writeFileTags(String path, Map<String, String> tags, byte[] cover, String mime) {
		try {
			MP3File file = read(path);
			// An existing tag is converted to ID3v2.4 rather than replaced, so keys absent from
			// tags keep the values the file had.
			AbstractID3v2Tag tag = file.hasID3v2Tag() ? file.getID3v2TagAsv24() : new ID3v24Tag();
			for (FiledName name : FiledName.values()) {
				String value = tags.get(name.name());
				// A null or missing key is skipped, but an empty string is still written.
				if (value == null) {
					continue;
				}
				if (name.fieldKey != null) {
					tag.setField(name.fieldKey, value);
				} else {
					ID3v24Frame frame = new ID3v24Frame(ID3v24Frames.FRAME_ID_USER_DEFINED_INFO);
					// readFileTags finds the value again by this description, so renaming a
					// constant orphans values already written.
					frame.setBody(new FrameBodyTXXX(TextEncoding.UTF_8, name.name(), value));
					tag.setField(frame);
				}
			}
			if (cover != null) {
				Artwork artwork = ArtworkFactory.getNew();
				artwork.setBinaryData(cover);
				artwork.setMimeType(mime);
				artwork.setPictureType(PictureTypes.DEFAULT_ID);
				// Old pictures are deleted first, so the file ends with only this cover.
				tag.deleteArtworkField();
				tag.setField(artwork);
			}
			file.setID3v2Tag(tag);
			file.commit();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "writeFileTags: " + path, e);
			return false;
		}
	}

	/**
	 * @return the tags the file holds, or null when it could not be read
	 */
	public static Map<String, String> readFileTags(String path) {
		try {
			MP3File file = read(path);
			Map<String, String> tags = new HashMap<String, String>();
			// A file with no ID3v2 tag gives an empty map, not null.
			if (!file.hasID3v2Tag()) {
				return tags;
			}
			AbstractID3v2Tag tag = file.getID3v2Tag();
			Map<String, String> userTexts = new HashMap<String, String>();
			// TXXX frames are gathered by description first; a later frame with the same
			// description overwrites an earlier one.
			for (TagField field : tag.getFields(ID3v24Frames.FRAME_ID_USER_DEFINED_INFO)) {
				FrameBodyTXXX body = (FrameBodyTXXX) ((AbstractID3v2Frame) field).getBody();
				userTexts.put(body.getDescription(), body.getFirstTextValue());
			}
			for (FiledName name : FiledName.values()) {
				String value = name.fieldKey != null ? tag.getFirst(name.fieldKey) : userTexts.get(name.name());
				if (value != null && !value.isEmpty()) {
					tags.put(name.name(), value);
				}
			}
			return tags;
		} catch (Exception e) {
			Log.e(TAG, "readFileTags: " + path, e);
			return null;
		}
	}

	/**
	 * @return the cover picture, or null when the file has none or could not be read
	 */
	public static Bitmap readAPIC(String path, BitmapFactory.Options opts) {
		try {
			MP3File file = read(path);
			Artwork artwork = file.hasID3v2Tag() ? file.getID3v2Tag().getFirstArtwork() : null;
			if (artwork == null) {
				return null;
			}
			byte[] data = artwork.getBinaryData();
			// The options go straight to BitmapFactory, which answers null for bytes it cannot
			// decode.
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			Log.e(TAG, "readAPIC: " + path, e);
			return null;
		}
	}

	/**
	 * A file that is not MP3 fails the cast, and the caller's catch turns that into false or null.
	 */
	private static MP3File read(String path) throws Exception {
		return (MP3File) AudioFileIO.read(new File(path));
	}
}
