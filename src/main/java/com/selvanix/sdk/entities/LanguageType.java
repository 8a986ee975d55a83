/*
 * Lists the five language values, all among them, named in lowercase.
 */
package com.selvanix.sdk.entities;

public enum LanguageType {
    all, chinese, english, japanese, korean
}
