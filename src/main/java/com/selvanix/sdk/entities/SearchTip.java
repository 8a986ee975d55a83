/*
 * objectId and objectName refer to an object of the kind that type names.
 */
package com.selvanix.sdk.entities;

/**
 * One search suggestion; type is song, album or artist.
 */
public class SearchTip {

    private long objectId;
    private String objectName;
    private String type;

    public long getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getType() {
        return type;
    }
}
