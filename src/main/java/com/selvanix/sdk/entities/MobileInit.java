/*
 * Carries the urls text of the HTTP-DNS answer as one string.
 */
package com.selvanix.sdk.entities;

/**
 * The HTTP-DNS answer: the address that the API host stands for.
 */
public class MobileInit {

    private String urls;

    public String getUrls() {
        return urls;
    }
}
