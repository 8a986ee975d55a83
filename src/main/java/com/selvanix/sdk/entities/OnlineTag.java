/*
 * A tag known only by its name.
 */
package com.selvanix.sdk.entities;

public class OnlineTag {

    private String name;

    public String getName() {
        return name;
    }
}
