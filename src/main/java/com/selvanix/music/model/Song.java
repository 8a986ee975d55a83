/*
 * Holds one song's metadata, playback and lyric fields for JSON binding with fastjson and Gson;
 * most fields carry the same snake_case key for both, lyric_trc, lyric_file, lyric_text and
 * play_seconds are Gson-only, and encodeRate, songType, reason, recNote, isCheck and permission
 * have no annotation, so Gson binds them under their field names. Equality and hashing use songId
 * alone. set copies a fixed subset of another song, sharing its Permission by reference. The Image
 * methods name images by album id, so a song shares its album's image name.
 */
package com.selvanix.music.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Song implements Image, SourceClassify, Serializable {

	/**
	 * Song type codes meant for songType; setSongType stores any int and nothing here checks it
	 * against these.
	 */
	public static final int TYPE_ORDINARY = 1;
	public static final int TYPE_FAV = 2;
	public static final int TYPE_TRASH = 3;
	public static final int TYPE_CANCEL_TRASH = 4;
	/**
	 * Defaults for cdSerial and track, equal to the zero a new Song already holds.
	 */
	public static final int CD_SERIAL_DEFAULT = 0;
	public static final int SONG_CD_TRACK_DEFAULT = 0;

	private static final long serialVersionUID = 8784827413427061848L;
	
	@JSONField(name="song_id") @SerializedName("song_id")
	private long songId;

	@JSONField(name="album_id") @SerializedName("album_id")
	private long albumId;

    @JSONField(name="album_name") @SerializedName("album_name")
	private String albumName;
    @JSONField(name="artist_id") @SerializedName("artist_id")
	private long artistId;
    @JSONField(name="artist_name") @SerializedName("artist_name")
	private String artistName;
    @JSONField(name="album_logo") @SerializedName("album_logo")
	private String albumLogo;
	private int encodeRate;
	@JSONField(name="listen_file") @SerializedName("listen_file")
	private String listenFile = null;
	@SerializedName("lyric_trc") 
	private String lyricTrc = null;
	@SerializedName("lyric_file")
	private String lyricFile;
	@SerializedName("lyric_text")
	private String lyricText;
	@JSONField(name="lyric") @SerializedName("lyric")
	private String lyric;
	@JSONField(name="song_name") @SerializedName("song_name")
	private String songName;
	@JSONField(name="singers") @SerializedName("singers")
	private String singers;
	private int songType;
	@JSONField(name="cd_serial") @SerializedName("cd_serial")
	private int cdSerial;
	@JSONField(name="track") @SerializedName("track")
	private int track;
	private String reason;
	private String recNote;
	private int isCheck;
	@JSONField(name="length") @SerializedName("length")
	private int length;
	/**
	 * Gson fills playLength from play_seconds; there is no fastjson key for it, so only the Gson
	 * path sets it from that JSON key.
	 */
	@SerializedName("play_seconds")
	private int playLength;
	@JSONField(name="music_type") @SerializedName("music_type")
	private int musicType;
    @JSONField(name="artist_logo") @SerializedName("artist_logo")
	private String artistLogo;
    @JSONField(name="quality") @SerializedName("quality")
    private String quality;
    @JSONField(name="expire") @SerializedName("expire")
    private int expire;
    @JSONField(name="play_volume") @SerializedName("play_volume")
    private float playVolume;
    @JSONField(name="lyric_type") @SerializedName("lyric_type")
    private int lyricType;
	private Permission permission;

	/**
	 * 拷贝另一个Song数据
	 */
	public void set(Song s) {
		// Copies the fields below, including arg1; albumLogo, lyricTrc, lyric, encodeRate,
		// recNote, musicType, artistLogo, quality, expire, playVolume and lyricType keep this
		// song's values. permission is assigned by reference, so both songs then share one
		// Permission object.
		this.albumId = s.albumId;
		this.albumName = s.albumName;
		this.arg1 = s.arg1;
		this.artistId = s.artistId;
		this.artistName = s.artistName;
		this.listenFile = s.listenFile;
		this.lyricFile = s.lyricFile;
		this.lyricText = s.lyricText;
		this.songName = s.songName;
		this.reason = s.reason;
		this.singers = s.singers;
		this.songId = s.songId;
		this.songType = s.songType;
		this.cdSerial = s.cdSerial;
		this.track = s.track;
		this.isCheck = s.isCheck;
		this.length = s.length;
		this.playLength = s.playLength;

		this.permission = s.permission;
	}


	/**
	 * Protected field with no accessor; set copies it along with the other fields.
	 */
	protected int arg1;

	public Song() {}
	
	protected String getReason() {
		return reason;
	}

	protected void setReason(String reason) {
		this.reason = reason;
	}

	protected int getSongType() {
		return songType;
	}

	protected void setSongType(int songType) {
		this.songType = songType;
	}

	protected long getSongId() {
		return songId;
	}

	/**
	 * Takes a boxed Long that is unboxed on assignment, so passing null throws
	 * NullPointerException; setAlbumId and setArtistId behave the same.
	 */
	protected void setSongId(Long songId) {
		this.songId = songId;
	}

	/**
	 * Decimal text of songId, e.g. 12345 gives "12345".
	 */
	protected String getSongIdString(){
		return String.valueOf(songId);
	}
	
	protected long getAlbumId() {
		return albumId;
	}

	protected void setAlbumId(Long id) {
		this.albumId = id;
	}

	protected String getAlbumName() {
		return albumName;
	}

	protected void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	protected long getArtistId() {
		return artistId;
	}

	protected void setArtistId(Long artistId) {
		this.artistId = artistId;
	}

	protected String getArtistName() {
		return artistName;
	}

	protected void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	protected String getAlbumLogo() {
		return albumLogo;
	}

	protected void setAlbumLogo(String albumLogo) {
		this.albumLogo = albumLogo;
	}

	/**
	 * Alias of getAlbumLogo and setAlbumLogo on the same albumLogo field, which getImageUrl also
	 * returns.
	 */
	protected String getLogo() {
		return albumLogo;
	}

	protected void setLogo(String albumLogo) {
		this.albumLogo = albumLogo;
	}
	
	/**
	 * Replaces each space with %20 on read, e.g. "a b.mp3" becomes "a%20b.mp3"; other characters
	 * are left as they are, the stored value keeps its spaces, and null passes through as null.
	 */
	@Deprecated
	protected String getListenFile() {
		return listenFile == null ? null: listenFile.replace(" ", "%20");
	}

	@Deprecated
	protected void setListenFile(String songUrl) {
		this.listenFile = songUrl;
	}

	protected String getLyricTrc() {
		return lyricTrc;
	}

	protected void setLyricTrc(String lyricTrc) {
		this.lyricTrc = lyricTrc;
	}
	
	protected String getLyricFile() {
		return lyricFile;
	}

	protected void setLyricFile(String lyricFile) {
		this.lyricFile = lyricFile;
	}

	protected String getLyric() {
		return lyric;
	}

	protected void setLyric(String lyric) {
		this.lyric = lyric;
	}

	protected String getLyricText() {
		return lyricText;
	}

	protected void setLyricText(String lyricText) {
		this.lyricText = lyricText;
	}

	protected String getSongName() {
		return songName;
	}

	protected void setSongName(String songName) {
		this.songName = songName;
	}

	protected String getSingers() {
		return singers;
	}

	protected void setSingers(String singers) {
		this.singers = singers;
	}

	protected int getCdSerial() {
		return cdSerial;
	}

	protected void setCdSerial(int cdSerial) {
		this.cdSerial = cdSerial;
	}

	protected int getTrack() {
		return track;
	}

	protected void setTrack(int track) {
		this.track = track;
	}

	@Override
	public String toString() {
		return songName;
	}

	@Override
	public String getImageUrl() {
		return albumLogo;
	}

	/**
	 * Uses albumId, not songId, so every song of album 1024 gets "Album_1024", the same name
	 * Album.getImageName gives that album.
	 */
	@Override
	public String getImageName() {
		return "Album_" + albumId;
	}
	
	protected String getArtistImageName(){
		return "Artist_" + artistId;
	}

	protected String getRecNote() {
		return recNote;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	/**
	 * Matches any Song, subclasses included through instanceof, with the same songId; all other
	 * fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null){
			return false;
		}
		
		if (this == o)
			return true;
		if (o instanceof Song) {
			Song s = (Song) o;
			return s.songId == songId;
		} else {
			return false;
		}
	}

	/**
	 * Folds the high 32 bits into the low 32, the same result as Long.hashCode; e.g. songId
	 * 4294967297 (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, whose low 32 bits are 0.
	 */
	@Override
	public int hashCode() {
		return (int) (songId ^ (songId >>> 32));
	}

	protected int getIsCheck() {
		return isCheck;
	}

	protected void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	
	/**
	 * isCheck 3 maps to OFF_SELF; every other value, including the default 0, maps to ORDINARY.
	 */
	@Override
	public SourceType getSourceType() {
		if(isCheck == 3){
			return SourceType.OFF_SELF;
		}
		return SourceType.ORDINARY;
	}

	protected int getLength() {
		return length;
	}

	protected void setLength(int length) {
		this.length = length;
	}
	
	protected int getPlayLength() {
		return playLength;
	}

	protected void setPlayLength(int playLength) {
		this.playLength = playLength;
	}

	protected int getEncodeRate() {
		return encodeRate;
	}

	protected void setEncodeRate(int encodeRate) {
		this.encodeRate = encodeRate;
	}

	protected int getMusicType() {
		return musicType;
	}

	protected void setMusicType(int musicType) {
		this.musicType = musicType;
	}


	protected String getArtistLogo() {
		return artistLogo;
	}

	protected void setArtistLogo(String artistLogo) {
		this.artistLogo = artistLogo;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public int getExpire() {
		return expire;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public float getPlayVolume() {
		return playVolume;
	}

	public void setPlayVolume(float playVolume) {
		this.playVolume = playVolume;
	}

	public int getLyricType() {
		return lyricType;
	}

	public void setLyricType(int lyricType) {
		this.lyricType = lyricType;
	}

	public Permission getPermission() {
		return permission;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

}
