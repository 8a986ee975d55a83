/*
 * A serializable radio entry, so it can travel in an Intent or Bundle; its fields are read-only
 * once filled.
 */
package com.selvanix.music.model;

import java.io.Serializable;

/**
 * One radio of the old radio list: its type (1 artist, 2 album, 3 collect) and the id of that object.
 */
public class RadioCategory implements Serializable {

	private int type;
	private long objectId;
	private String name;

	public int getType() {
		return type;
	}

	public long getObjectId() {
		return objectId;
	}

	public String getName() {
		return name;
	}
}
