/*
 * Turns a JSON array into a list by handing each element to an EntityParser.
 */
package com.selvanix.core.util;

import com.google.gson.JsonElement;
import com.selvanix.music.api.parser.EntityParser;

import java.util.ArrayList;
import java.util.List;

public class ListParser {

	/**
	 * A JSON array to a list; null, or anything that is not an array, gives an empty list.
	 */
	public static <T> List<T> parseList(JsonElement json, EntityParser<T> parser) {
		List<T> list = new ArrayList<T>();
		if (json != null && json.isJsonArray()) {
			for (JsonElement element : json.getAsJsonArray()) {
				// A JSON null element becomes a null entry, because parse returns null for it.
				list.add(parser.parse(element));
			}
		}
		return list;
	}
}
