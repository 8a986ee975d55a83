/*
 * Holds the songs grouped under one scene name.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class SceneSongs {

    private String scene;
    private List<OnlineSong> songs;

    public String getScene() {
        return scene;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }
}
