/*
 * Lists the two rank orders, hot and latest.
 */
package com.selvanix.sdk.entities;

public enum RankType {
    hot, latest
}
