/*
 * Serializable, so a login's tokens can travel in an Intent or Bundle; add accessExpires to the
 * current time to get the expiry.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

/**
 * The tokens that a login gives. accessExpires is in seconds from now.
 */
public class TokenInfo implements Serializable {

    private String accessToken;
    private String refreshToken;
    private long accessExpires;
    private long userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public long getUserId() {
        return userId;
    }
}
