/*
 * Lets an entity report whether it is ORDINARY or OFF_SELF.
 */
package com.selvanix.music.model;

/**
 * Tells an ordinary catalog entry from one taken off the shelf.
 */
public interface SourceClassify {

	enum SourceType {
		ORDINARY, OFF_SELF
	}

	SourceType getSourceType();
}
