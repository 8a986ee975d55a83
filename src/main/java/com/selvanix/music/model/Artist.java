/*
 * Holds one artist's metadata for JSON binding with both fastjson and Gson: each annotated field
 * carries the same snake_case key for both libraries, so either parser reads the same payload,
 * while recNote has no annotation and Gson binds it under its own name. set copies part of another
 * artist into this one and returns this for chaining. The Image methods expose logo and an
 * id-based name.
 */
package com.selvanix.music.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Artist implements Image, Serializable {

	/**
	 * Fixed serialization id, so serialized instances stay readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = -2589758752317851424L;
	@JSONField(name="artist_id") @SerializedName("artist_id")
	private long id;
	@JSONField(name="artist_name") @SerializedName("artist_name")
	private String name;
	@JSONField(name="artist_logo") @SerializedName("artist_logo")
	private String logo;
	@JSONField(name="description") @SerializedName("description")
	private String description;
	@JSONField(name="albums_count") @SerializedName("albums_count")
	private int albumsCount;
	private String recNote;
	@JSONField(name="gender") @SerializedName("gender")
	private String gender;
	@JSONField(name="area") @SerializedName("area")
	private String area;
	@JSONField(name="recommends") @SerializedName("recommends")
	private int recommends;
	@JSONField(name="count_likes") @SerializedName("count_likes")
	private int countLikes;
    @JSONField(name="english_name") @SerializedName("english_name")
	private String english_name;
    @JSONField(name="category") @SerializedName("category")
	private int category;
    @JSONField(name="songs_count") @SerializedName("songs_count")
    private int songsCount;


	/**
	 * Copies only id, name, logo, description, albumsCount, gender, area and recommends; recNote,
	 * countLikes, english_name, category and songsCount keep this instance's values. Returns this
	 * for chaining.
	 */
	public Artist set(Artist artist) {
		this.id = artist.id;
		this.name = artist.name;
		this.logo = artist.logo;
		this.description = artist.description;
		this.albumsCount = artist.albumsCount;
		this.gender = artist.gender;
		this.area = artist.area;
		this.recommends = artist.recommends;

		return this;
	}

    /**
     * The accessor annotations repeat the field key, so fastjson maps artist_id for this property
     * through the getter and setter as well as the field; the name accessors do the same with
     * artist_name.
     */
    @JSONField(name="artist_id")
	protected long getId() {
		return id;
	}

    @JSONField(name="artist_id")
	protected void setId(long id) {
		this.id = id;
	}

    @JSONField(name="artist_name")
	protected String getName() {
		return name;
	}

    @JSONField(name="artist_name")
	protected void setName(String name) {
		this.name = name;
	}

	protected String getLogo() {
		return logo;
	}

	protected void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public String toString() {
		return name;
	}

	protected String getDescription() {
		return description;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	protected int getAlbumsCount() {
		return albumsCount;
	}

	protected void setAlbumsCount(int albumsCount) {
		this.albumsCount = albumsCount;
	}

	@Override
	public String getImageUrl() {
		return logo;
	}

	/**
	 * Built from id alone, e.g. id 7 gives "Artist_7"; Song.getArtistImageName builds the same
	 * form from a song's artist id.
	 */
	@Override
	public String getImageName() {
		return "Artist_" + id;
	}

	protected String getRecNote() {
		return recNote;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	protected String getGender() {
		return gender;
	}

	protected void setGender(String gender) {
		this.gender = gender;
	}

	protected String getArea() {
		return area;
	}

	protected void setArea(String area) {
		this.area = area;
	}

	protected int getRecommends() {
		return recommends;
	}

	protected void setRecommends(int recommends) {
		this.recommends = recommends;
	}

	protected int getCountLikes() {
		return countLikes;
	}

	protected void setCountLikes(int countLikes) {
		this.countLikes = countLikes;
	}

	protected String getEnglish_name() {
		return english_name;
	}

	protected void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}

	protected int getCategory() {
		return category;
	}

	protected void setCategory(int category) {
		this.category = category;
	}

    protected int getSongsCount() {
        return songsCount;
    }

    protected void setSongsCount(int songsCount) {
        this.songsCount = songsCount;
    }
}
