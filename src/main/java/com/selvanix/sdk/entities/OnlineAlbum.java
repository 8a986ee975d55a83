/*
 * An Album subtype that adds a list of its songs and an image lookup at a chosen size. Every
 * overridden accessor forwards straight to Album with the same argument, so stored values live in
 * Album and this class adds no checks. getImageUrl(int) builds on Album's own image url by handing
 * it, together with the requested size, to ImageUtil.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Album;
import com.selvanix.sdk.utils.ImageUtil;

import java.util.List;

public class OnlineAlbum extends Album {

    /**
     * Songs of the album as OnlineSong objects; only a getter exists and no method here assigns
     * the field, so it stays null until something writes it directly, and callers should expect
     * null as well as an empty list.
     */
    private List<OnlineSong> songs;

    @Override
    public long getAlbumId() {
        return super.getAlbumId();
    }

    @Override
    public void setAlbumId(long albumId) {
        super.setAlbumId(albumId);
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
    public String getLanguage() {
        return super.getLanguage();
    }

    @Override
    public void setLanguage(String language) {
        super.setLanguage(language);
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    public long getPublishTime() {
        return super.getPublishTime();
    }

    @Override
    public void setPublishTime(long publishTime) {
        super.setPublishTime(publishTime);
    }

    @Override
    public int getSongCount() {
        return super.getSongCount();
    }

    @Override
    public void setSongCount(int songCount) {
        super.setSongCount(songCount);
    }

    @Override
    public long getArtistId() {
        return super.getArtistId();
    }

    @Override
    public void setArtistId(long artistId) {
        super.setArtistId(artistId);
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
    public String getAlbumCategory() {
        return super.getAlbumCategory();
    }

    @Override
    public void setAlbumCategory(String albumCategory) {
        super.setAlbumCategory(albumCategory);
    }

    @Override
    public float getGrade() {
        return super.getGrade();
    }

    @Override
    public void setGrade(float grade) {
        super.setGrade(grade);
    }

    @Override
    public String getCompany() {
        return super.getCompany();
    }

    @Override
    public void setCompany(String company) {
        super.setCompany(company);
    }

    /**
     * CD count is kept as a String, unlike the numeric song count, so callers must parse it
     * themselves and handle whatever text Album holds.
     */
    @Override
    public String getCdCount() {
        return super.getCdCount();
    }

    @Override
    public void setCdCount(String cdCount) {
        super.setCdCount(cdCount);
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }

    /**
     * Takes the inherited no-argument image url plus the size and returns whatever
     * ImageUtil.transferImgUrl derives from them; the size is not checked here, so zero or
     * negative values reach ImageUtil as given.
     */
    public String getImageUrl(int size) {
        return ImageUtil.transferImgUrl(getImageUrl(), size);
    }
}
