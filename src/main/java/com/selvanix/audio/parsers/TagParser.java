/*
 * Maps each tag key that TagUtil uses to a jaudiotagger FieldKey; SINGER is the track artist and
 * ARTIST is the album artist. Constants with a null key are stored as TXXX frames named after the
 * constant.
 */
package com.selvanix.audio.parsers;

import org.jaudiotagger.tag.FieldKey;

/**
 * The tags that the SDK writes into and reads from an audio file.
 */
public class TagParser {

	public enum FiledName {
		TITLE(FieldKey.TITLE),
		SINGER(FieldKey.ARTIST),
		ALBUM(FieldKey.ALBUM),
		ARTIST(FieldKey.ALBUM_ARTIST),
		DISC(FieldKey.DISC_NO),
		TRACK(FieldKey.TRACK),
		SONGID(null),
		QUALITY(null),
		ALBUMID(null),
		ARTISTID(null);

		/**
		 * The file's standard field, or null for a user-defined text frame described by the name.
		 */
		public final FieldKey fieldKey;

		FiledName(FieldKey fieldKey) {
			this.fieldKey = fieldKey;
		}
	}
}
