/*
 * Holds one album's metadata as a serializable model that Gson can fill, with publishTime and
 * albumCategory read from the snake_case keys gmt_publish and album_category and other fields from
 * their own names. set copies another album into this one and returns this for chaining. Equality
 * and hashing rest only on albumId, so two instances with the same id match in sets and maps
 * whatever else they hold. The Image methods expose albumLogo and an id-based name, and
 * getSourceType derives a category from isCheck.
 */
package com.selvanix.music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Album implements Image, SourceClassify, Serializable {

	private long albumId;
	private long artistId;
	private String artistLogo;
	private String albumName;
	private String artistName;
	private String description;
	private String language;
	private String albumLogo;
	private float grade;
	private int songCount;
	
	/**
	 * Gson fills this from the gmt_publish key rather than the field name; the long is stored as
	 * received.
	 */
	@SerializedName("gmt_publish")
	private long publishTime;
	private int playCount;
	private int comments;
	@SerializedName("album_category")
	private String albumCategory;
	private String recNote;
	private int isExclusive;
	private int isCheck;
	private String company;
	private String cdCount;
	
	/**
	 * Copies every field except recNote and cdCount, which keep this instance's values, and
	 * returns this so calls can be chained; a null album throws NullPointerException on the first
	 * field read.
	 */
	public Album set(Album album){
		this.albumId = album.albumId;
		this.albumName = album.albumName;
		this.artistId = album.artistId;
		this.artistName = album.artistName;
		this.artistLogo = album.artistLogo;
		this.description = album.description;
		this.language = album.language;
		this.albumLogo = album.albumLogo;
		this.grade = album.grade;
		this.songCount = album.songCount;
		this.publishTime = album.publishTime;
		this.playCount = album.playCount;
		this.comments = album.comments;
		this.albumCategory = album.albumCategory;
		
		this.isExclusive = album.isExclusive;
		
		this.isCheck = album.isCheck;
		
		this.company = album.company;
		
		return this;
	}

	protected int getIsExclusive() {
		return isExclusive;
	}

	protected void setIsExclusive(int isExclusive) {
		this.isExclusive = isExclusive;
	}
	
	protected long getAlbumId() {
		return albumId;
	}

	protected void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	protected long getArtistId() {
		return artistId;
	}

	protected void setArtistId(long artistId) {
		this.artistId = artistId;
	}
	
	protected String getArtistLogo() {
		return artistLogo;
	}

	protected void setArtistLogo(String artistLogo) {
		this.artistLogo = artistLogo;
	}

	protected String getAlbumName() {
		return albumName;
	}

	protected void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	protected String getArtistName() {
		return artistName;
	}

	protected void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	

	protected String getDescription() {
		return description;
	}

	
	protected void setDescription(String description) {
		this.description = description;
	}

	protected String getLanguage() {
		return language;
	}

	protected void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Reads and writes albumLogo, the same field getImageUrl returns, so setLogo also changes the
	 * image URL.
	 */
	protected String getLogo() {
		return albumLogo;
	}
	
	protected void setLogo(String albumLogo) {
		this.albumLogo = albumLogo;
	}

	protected long getPublishTime() {
		return publishTime;
	}

	protected void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	protected String getAlbumCategory() {
		return albumCategory;
	}

	protected void setAlbumCategory(String albumCategory) {
		this.albumCategory = albumCategory;
	}

	protected float getGrade() {
		return grade;
	}

	protected void setGrade(float grade) {
		this.grade = grade;
	}
	@Override
	public String toString() {
		return albumName;
	}
	/**
	 * Hashes only albumId, giving the same value as Long.hashCode, which keeps hashCode consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		return new Long (albumId).hashCode();
	}

	/**
	 * Matches only objects of exactly the Album class with the same albumId; because getClass is
	 * compared, a subclass instance never equals an Album even with the same id.
	 */
	@Override
	public boolean equals(Object o) {
		 if (this == o) return true;
		 if (o == null || getClass() != o.getClass()) return false;

		 Album album = (Album) o;

		 if (album.getAlbumId() != albumId) return false;

		 return true;
	}

	protected int getSongCount() {
		return songCount;
	}

	protected void setSongCount(int songCount) {
		this.songCount = songCount;
	}

	protected int getPlayCount() {
		return playCount;
	}

	protected void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	protected int getComments() {
		return comments;
	}

	protected void setComments(int comments) {
		this.comments = comments;
	}

	@Override
	public String getImageUrl() {
		return albumLogo;
	}

	/**
	 * Built from albumId alone, e.g. albumId 1024 gives "Album_1024"; Song.getImageName produces
	 * the same form from a song's album id, so a song and its album share one name.
	 */
	@Override
	public String getImageName() {
		return "Album_" + albumId;
	}

	protected String getRecNote() {
		return recNote;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	protected int getIsCheck() {
		return isCheck;
	}

	protected void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	
	protected String getCompany() {
		return company;
	}

	protected void setCompany(String company) {
		this.company = company;
	}

	protected String getCdCount() {
		return cdCount;
	}

	protected void setCdCount(String cdCount) {
		this.cdCount = cdCount;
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
	
}
