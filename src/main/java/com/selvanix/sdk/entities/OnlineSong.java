/*
 * Concrete song type built on BaseSong. Most overrides only forward to the superclass while
 * widening protected accessors to public, so code outside the package can read and set these
 * properties on an OnlineSong. getListenFile is the exception: it passes the stored value through
 * Encryptor.decryptUrl on every call, so callers get the decrypted form while the stored value
 * stays as it was set. Image urls at a chosen size come from ImageUtil, as in the album and
 * collect types.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Permission;
import com.selvanix.sdk.utils.Encryptor;
import com.selvanix.sdk.utils.ImageUtil;

public class OnlineSong extends BaseSong {

    /**
     * Quality levels L, M and H; the quality getter and setter below take a String, not this enum.
     */
    public enum Quality {
        L, M, H
    }

    @Override
    public long getSongId() {
        return super.getSongId();
    }

    /**
     * Public here though protected in BaseSong; the same widening applies to the album and artist
     * id setters, which also take boxed Long values.
     */
    @Override
    public void setSongId(Long songId) {
        super.setSongId(songId);
    }

    @Override
    public long getAlbumId() {
        return super.getAlbumId();
    }

    @Override
    public void setAlbumId(Long albumId) {
        super.setAlbumId(albumId);
    }

    @Override
    public long getArtistId() {
        return super.getArtistId();
    }

    @Override
    public void setArtistId(Long artistId) {
        super.setArtistId(artistId);
    }

    @Override
    public String getAlbumName() {
        return super.getAlbumName();
    }

    @Override
    public void setAlbumName(String albumName) {
        super.setAlbumName(albumName);
    }

    @Override
    public String getArtistName() {
        return super.getArtistName();
    }

    @Override
    public void setArtistName(String artistName) {
        super.setArtistName(artistName);
    }

    @Override
    public String getLogo() {
        return super.getLogo();
    }

    @Override
    public void setLogo(String logo) {
        super.setLogo(logo);
    }

    @Override
    public String getSongName() {
        return super.getSongName();
    }

    @Override
    public void setSongName(String songName) {
        super.setSongName(songName);
    }

    @Override
    public String getSingers() {
        return super.getSingers();
    }

    @Override
    public void setSingers(String singers) {
        super.setSingers(singers);
    }

    /**
     * Decrypts on each call rather than caching, so repeated calls repeat the work; setListenFile
     * is not widened and still stores through BaseSong the value it is given.
     */
    @Override
    public String getListenFile() {
        return Encryptor.decryptUrl(super.getListenFile());
    }

    public String getImageUrl(int size) {
        return ImageUtil.transferImgUrl(getImageUrl(), size);
    }

    @Override
    public String getLyric() {
        return super.getLyric();
    }

    /**
     * Trc lyrics, plain lyric text and play length are not declared in BaseSong, so these getters
     * override Song directly and have no setters at this level.
     */
    @Override
    public String getLyricTrc() {
        return super.getLyricTrc();
    }

    @Override
    public String getLyricText() {
        return super.getLyricText();
    }

    @Override
    public int getCdSerial() {
        return super.getCdSerial();
    }

    @Override
    public void setCdSerial(int cdSerial) {
        super.setCdSerial(cdSerial);
    }

    @Override
    public int getTrack() {
        return super.getTrack();
    }

    /**
     * The track setter stays protected even though getTrack is public, so only subclasses can
     * change the track number; setAlbumLogo below is kept protected the same way.
     */
    @Override
    protected void setTrack(int track) {
        super.setTrack(track);
    }

    @Override
    public int getLength() {
        return super.getLength();
    }

    @Override
    public void setLength(int length) {
        super.setLength(length);
    }

    @Override
    public int getPlayLength() {
        return super.getPlayLength();
    }

    @Override
    public int getEncodeRate() {
        return super.getEncodeRate();
    }

    @Override
    public void setEncodeRate(int encodeRate) {
        super.setEncodeRate(encodeRate);
    }

    @Override
    public String getReason() {
        return super.getReason();
    }

    @Override
    public void setReason(String reason) {
        super.setReason(reason);
    }

    @Override
    public int getMusicType() {
        return super.getMusicType();
    }

    @Override
    public void setMusicType(int musicType) {
        super.setMusicType(musicType);
    }

    @Override
    public String getArtistLogo() {
        return super.getArtistLogo();
    }

    @Override
    public void setArtistLogo(String artistLogo) {
        super.setArtistLogo(artistLogo);
    }

    @Override
    public String getAlbumLogo() {
        return super.getAlbumLogo();
    }

    @Override
    protected void setAlbumLogo(String albumLogo) {
        super.setAlbumLogo(albumLogo);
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
     * The Permission object is returned and stored as given, with no copying at this level.
     */
    @Override
    public Permission getPermission() {
        return super.getPermission();
    }

    @Override
    public void setPermission(Permission permission) {
        super.setPermission(permission);
    }
}
