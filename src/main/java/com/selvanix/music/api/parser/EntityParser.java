/*
 * Wraps one shared Gson whose naming policy maps a field such as objectId to the key object_id.
 * Gson instances are thread-safe, so every parser shares it.
 */
package com.selvanix.music.api.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/**
 * Turns the server's JSON into an entity. Field names map to the server's snake_case keys, so only
 * the odd names need an annotation.
 */
public class EntityParser<T> {

	private static final Gson GSON = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

	private final Class<T> type;

	public EntityParser(Class<T> type) {
		this.type = type;
	}

	/**
	 * Returns null for null or JSON null.
	 */
	public T parse(JsonElement json) {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		// Keys with no matching field are ignored.
		return GSON.fromJson(json, type);
	}
}
