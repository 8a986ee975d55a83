/*
 * Carries lists of quality strings and need_vip strings plus an available flag; both lists start
 * empty, and the getters return the live lists, so edits by callers change this object.
 */
package com.selvanix.music.model;

import java.util.ArrayList;
import java.util.List;

public class Permission {
	List<String> quality = new ArrayList<String>();
	List<String> need_vip = new ArrayList<String>();
	boolean available;

	public List<String> getQuality() {
		return quality;
	}

	public void setQuality(List<String> quality) {
		this.quality = quality;
	}

	public List<String> getNeed_vip() {
		return need_vip;
	}

	public void setNeed_vip(List<String> need_vip) {
		this.need_vip = need_vip;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

}
