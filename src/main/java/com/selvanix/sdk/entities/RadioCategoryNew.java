/*
 * A radio category's id and name, read-only once filled.
 */
package com.selvanix.sdk.entities;

public class RadioCategoryNew {

    private long categoryId;
    private String categoryName;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
