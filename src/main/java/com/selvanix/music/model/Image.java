/*
 * Lets picture loading treat any entity alike, through a URL and a cache name.
 */
package com.selvanix.music.model;

/**
 * Something with a picture: where it is fetched from and the key it is cached under.
 */
public interface Image {

	String getImageUrl();

	String getImageName();
}
