/*
 * A Collect subtype that adds a list of OnlineSong entries, a list of tag strings and an image
 * lookup at a chosen size. Each overridden accessor forwards directly to Collect, so the stored
 * values and any handling of them live there.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Collect;
import com.selvanix.sdk.utils.ImageUtil;

import java.util.List;

public class OnlineCollect extends Collect {

    /**
     * Songs have a getter but no setter, so no method here fills the list and it is null until
     * written directly.
     */
    private List<OnlineSong> songs;
    /**
     * Tags, unlike songs, can be replaced through setTags; the list reference is stored as given,
     * so later changes made by the caller to that list show up here.
     */
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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
    public int getSongCount() {
        return super.getSongCount();
    }

    @Override
    public void setSongCount(int songCount) {
        super.setSongCount(songCount);
    }

    @Override
    public String getUserName() {
        return super.getUserName();
    }

    @Override
    public void setUserName(String userName) {
        super.setUserName(userName);
    }

    @Override
    public String getCollectName() {
        return super.getCollectName();
    }

    @Override
    public void setCollectName(String collectName) {
        super.setCollectName(collectName);
    }

    @Override
    public long getListId() {
        return super.getListId();
    }

    @Override
    public void setListId(long listId) {
        super.setListId(listId);
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }

    /**
     * Same sizing as the other online types: the inherited image url and the size go to
     * ImageUtil.transferImgUrl, and its result is returned unchanged.
     */
    public String getImageUrl(int size) {
        return ImageUtil.transferImgUrl(getImageUrl(), size);
    }

    @Override
    public long getUserId() {
        return super.getUserId();
    }

    @Override
    public void setUserId(long userId) {
        super.setUserId(userId);
    }

    @Override
    public String getAuthorAvatar() {
        return super.getAuthorAvatar();
    }

    @Override
    public void setAuthorAvatar(String authorAvatar) {
        super.setAuthorAvatar(authorAvatar);
    }

    @Override
    public String getCollectLogo() {
        return super.getCollectLogo();
    }

    @Override
    public void setCollectLogo(String collectLogo) {
        super.setCollectLogo(collectLogo);
    }

    @Override
    public int getPlayCount() {
        return super.getPlayCount();
    }

    @Override
    public void setPlayCount(int playCount) {
        super.setPlayCount(playCount);
    }

    /**
     * Create time is an int here and is passed through to Collect without conversion.
     */
    @Override
    public int getCreateTime() {
        return super.getCreateTime();
    }

    @Override
    public void setCreateTime(int createTime) {
        super.setCreateTime(createTime);
    }
}
