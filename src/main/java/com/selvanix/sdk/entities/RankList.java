/*
 * A titled rank list whose items each name a rank type.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class RankList {

    private String title;
    private List<RankListItem> items;

    public String getTitle() {
        return title;
    }

    public List<RankListItem> getItems() {
        return items;
    }
}
