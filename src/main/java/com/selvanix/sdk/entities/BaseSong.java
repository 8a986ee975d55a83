/*
 * Sits between Song and the concrete song types and re-declares Song's property accessors, each
 * simply forwarding to Song with the same argument. Its role is visibility: an override may widen
 * access but never narrow it. Members kept protected here can therefore be made public by a
 * subclass such as OnlineSong, while the ones already public here stay public everywhere below.
 * Being abstract, it is only used through a subclass.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Permission;
import com.selvanix.music.model.Song;

public abstract class BaseSong extends Song {

    /**
     * Public at this level, so callers holding any BaseSong can read the id; most other accessors
     * here are protected and reachable only through a subclass that widens them.
     */
    @Override
    public long getSongId() {
        return super.getSongId();
    }

    /**
     * Ids are set through boxed Long parameters while the getters return primitive long; how a
     * null argument is stored is decided by Song, since this method only forwards it.
     */
    @Override
    protected void setSongId(Long songId) {
        super.setSongId(songId);
    }

    @Override
    protected String getAlbumName() {
        return super.getAlbumName();
    }

    @Override
    protected void setAlbumName(String albumName) {
        super.setAlbumName(albumName);
    }

    @Override
    protected long getAlbumId() {
        return super.getAlbumId();
    }

    @Override
    protected void setAlbumId(Long albumId) {
        super.setAlbumId(albumId);
    }

    @Override
    protected long getArtistId() {
        return super.getArtistId();
    }

    @Override
    protected void setArtistId(Long artistId) {
        super.setArtistId(artistId);
    }

    @Override
    protected String getArtistName() {
        return super.getArtistName();
    }

    @Override
    protected void setArtistName(String artistName) {
        super.setArtistName(artistName);
    }

    @Override
    protected String getLogo() {
        return super.getLogo();
    }

    @Override
    protected void setLogo(String logo) {
        super.setLogo(logo);
    }

    @Override
    protected String getListenFile() {
        return super.getListenFile();
    }

    @Override
    protected void setListenFile(String listenFile) {
        super.setListenFile(listenFile);
    }

    @Override
    protected String getSongName() {
        return super.getSongName();
    }

    @Override
    protected void setSongName(String songName) {
        super.setSongName(songName);
    }

    @Override
    protected String getSingers() {
        return super.getSingers();
    }

    @Override
    protected void setSingers(String singers) {
        super.setSingers(singers);
    }

    /**
     * Lyric has only a getter at this level, so storing it is left entirely to Song.
     */
    @Override
    protected String getLyric() {
        return super.getLyric();
    }

    @Override
    protected String getReason() {
        return super.getReason();
    }

    @Override
    protected void setReason(String reason) {
        super.setReason(reason);
    }

    /**
     * The getter is public but the paired setter below stays protected, so outside code can read
     * the album logo yet only subclasses can change it.
     */
    @Override
    public String getAlbumLogo() {
        return super.getAlbumLogo();
    }

    @Override
    protected void setAlbumLogo(String albumLogo) {
        super.setAlbumLogo(albumLogo);
    }

    @Override
    protected int getTrack() {
        return super.getTrack();
    }

    @Override
    protected void setTrack(int track) {
        super.setTrack(track);
    }

    @Override
    public int getLyricType() {
        return super.getLyricType();
    }

    @Override
    public void setLyricType(int lyricType) {
        super.setLyricType(lyricType);
    }

    @Override
    public float getPlayVolume() {
        return super.getPlayVolume();
    }

    @Override
    public void setPlayVolume(float playVolume) {
        super.setPlayVolume(playVolume);
    }

    @Override
    public int getExpire() {
        return super.getExpire();
    }

    @Override
    public void setExpire(int expire) {
        super.setExpire(expire);
    }

    @Override
    public String getQuality() {
        return super.getQuality();
    }

    @Override
    public void setQuality(String quality) {
        super.setQuality(quality);
    }

    /**
     * Permission is Song's own Permission object and passes through untouched in both directions.
     */
    @Override
    public Permission getPermission() {
        return super.getPermission();
    }

    @Override
    public void setPermission(Permission permission) {
        super.setPermission(permission);
    }

    @Override
    protected String getArtistLogo() {
        return super.getArtistLogo();
    }

    @Override
    protected void setArtistLogo(String artistLogo) {
        super.setArtistLogo(artistLogo);
    }

    @Override
    protected int getMusicType() {
        return super.getMusicType();
    }

    @Override
    protected void setMusicType(int musicType) {
        super.setMusicType(musicType);
    }

    @Override
    protected int getEncodeRate() {
        return super.getEncodeRate();
    }

    @Override
    protected void setEncodeRate(int encodeRate) {
        super.setEncodeRate(encodeRate);
    }

    @Override
    protected int getLength() {
        return super.getLength();
    }

    @Override
    protected void setLength(int length) {
        super.setLength(length);
    }

    /**
     * CD serial, track, length, encode rate and music type are ints held by Song; no range checks
     * are made here, so whatever value a caller or subclass passes reaches Song unchanged.
     */
    @Override
    protected int getCdSerial() {
        return super.getCdSerial();
    }

    @Override
    protected void setCdSerial(int cdSerial) {
        super.setCdSerial(cdSerial);
    }
}
