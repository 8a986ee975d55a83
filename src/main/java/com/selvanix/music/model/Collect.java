/*
 * Holds a collection's metadata together with a local state code, which starts at STATE_CACHE and
 * records whether the collection is cached, created or edited locally, or synced with the server.
 * set copies descriptive fields and counters from another collection but leaves state and several
 * flags alone, so copying in fresh data does not reset the local state. The Image methods expose
 * collectLogo and a listId-based name, and getAuthorAvatar hides the avatar when the
 * avatar_default flag is set.
 */
package com.selvanix.music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Collect implements Image, Serializable {

	/**
	 * Shared static value; nothing in this class checks collectName against it.
	 */
	public static int COLLECT_NAME_LENGTH_LIMIT = 60;
	
	private static final long serialVersionUID = 809774821167858330L;
	private long listId;
	private long tempId;
	private long userId;
	private String authorAvatar;
	private String collectName;
	private boolean logoDefault = false;
	private String collectLogo;
	private String description;
	private int songCount;
	private int playCount;
	private int views;
	private int downloads;
	private int favorites;
	private int comments;
	private int recommends;
	private String userName;
	private String recNote;
	private int isVip;
	/**
	 * Gson reads this flag from the avatar_default key; when true, getAuthorAvatar reports no
	 * avatar.
	 */
	@SerializedName("avatar_default")
	private boolean isAvatarDefault;
	/**
	 * Creation time is kept as an int and reached through getCreateTime and setCreateTime rather
	 * than accessors named after the field.
	 */
	private int gmtCreate;
	
	//缓存	
	public static final int STATE_CACHE = 1;
	//本地创建的精选集
	public static final int STATE_CREATED = 2;
	//本地添加、编辑、删除过歌曲，但未同步到服务器
	public static final int STATE_MODIFIED = 3;
	
	/**
	 * The state codes are plain ints with no 4 among them; setState stores any int without
	 * checking it against these.
	 */
	public static final int STATE_REMOVED = 5;
	//已同步到服务器
	public static final int STATE_SYNCED = 6;
	//已同步到服务器，正在同步歌曲
	public static final int STATE_SYNCING = 7;
	//已同步到服务器，但不包含歌曲
	public static final int STATE_NEED_DETAIL = 8;
	
	/*
	 * 精选集状态
	 */
	private int state = STATE_CACHE;

	/**
	 * Copies ids, names, avatar, logo, description, creation time and all counters, and returns
	 * this; state, logoDefault, recNote, isVip and isAvatarDefault keep this instance's values.
	 */
	public Collect set(Collect collect) {
		this.listId = collect.listId;
		this.tempId = collect.tempId;
		this.collectName = collect.collectName;
		this.userId = collect.userId;
		this.userName = collect.userName;
		this.authorAvatar = collect.authorAvatar;
		this.collectLogo = collect.collectLogo;
		this.description = collect.description;
		this.songCount = collect.songCount;
		this.playCount = collect.playCount;
		this.views = collect.views;
		this.downloads = collect.downloads;
		this.favorites = collect.favorites;
		this.comments = collect.comments;
		this.recommends = collect.recommends;
		this.gmtCreate = collect.gmtCreate;

		return this;
	}

	protected boolean isLogoDefault() {
		return logoDefault;
	}

	protected void setLogoDefault(boolean logoDefault) {
		this.logoDefault = logoDefault;
	}

	protected int getState() {
		return state;
	}

	protected void setState(int state) {
		this.state = state;
	}

	protected long getListId() {
		return listId;
	}

	protected void setListId(long listId) {
		this.listId = listId;
	}

	protected long getTempId() {
		return tempId;
	}

	protected void setTempId(long tempId) {
		this.tempId = tempId;
	}

	protected long getUserId() {
		return userId;
	}

	protected void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * When isAvatarDefault is true this overwrites the stored authorAvatar with null before
	 * returning it, so the value stays gone even if the flag is later cleared; when false the
	 * stored value comes back unchanged.
	 */
	protected String getAuthorAvatar() {
		authorAvatar = isAvatarDefault ? null : authorAvatar;
		return authorAvatar;
	}

	protected void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	protected String getCollectName() {
		return collectName;
	}

	protected void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	protected String getCollectLogo() {
		return collectLogo;
	}

	protected void setCollectLogo(String collectLogo) {
		this.collectLogo = collectLogo;
	}

	protected String getDescription() {
		return description;
	}

	protected void setDescription(String description) {
		this.description = description;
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

	protected int getViews() {
		return views;
	}

	protected void setViews(int views) {
		this.views = views;
	}

	protected int getDownloads() {
		return downloads;
	}

	protected void setDownloads(int downloads) {
		this.downloads = downloads;
	}

	protected int getFavorites() {
		return favorites;
	}

	protected void setFavorites(int favorites) {
		this.favorites = favorites;
	}

	protected int getComments() {
		return comments;
	}

	protected void setComments(int comments) {
		this.comments = comments;
	}

	protected int getRecommends() {
		return recommends;
	}

	protected void setRecommends(int recommends) {
		this.recommends = recommends;
	}

	protected String getUserName() {
		return userName;
	}

	protected void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return collectName;
	}

	@Override
	public String getImageUrl() {
		return collectLogo;
	}

	/**
	 * Built from listId only, e.g. listId 300 gives "Collect_300"; tempId plays no part in the
	 * name.
	 */
	@Override
	public String getImageName() {
		return "Collect_" + listId;
	}

	protected String getRecNote() {
		return recNote;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	/**
	 * Converts the stored int to a boolean: only 1 reads true, so 0, 2 or negative values all read
	 * false, while the setter still takes the raw int.
	 */
	protected boolean getIsVip() {
		return isVip == 1;
	}

	protected void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	protected int getCreateTime() {
		return gmtCreate;
	}

	protected void setCreateTime(int createTime) {
		this.gmtCreate = createTime;
	}
}
