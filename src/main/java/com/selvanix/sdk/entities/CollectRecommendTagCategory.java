/*
 * Groups recommended collect tags under one category name; both fields are read-only once filled.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class CollectRecommendTagCategory {

    private String category;
    private List<String> tags;

    public String getCategory() {
        return category;
    }

    public List<String> getTags() {
        return tags;
    }
}
