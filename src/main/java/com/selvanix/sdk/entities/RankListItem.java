/*
 * Pass getType to rank.detail to fetch this rank; title names it.
 */
package com.selvanix.sdk.entities;

/**
 * One rank of a RankList; type is what rank.detail takes.
 */
public class RankListItem {

    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
