/*
 * A mutable holder that the login code fills through its setters. Check state before reading
 * tokenInfo, which holds tokens only on success.
 */
package com.selvanix.sdk.entities;

/**
 * The outcome of a login: the server's state (-1 when no answer came), its message on failure and
 * the tokens on success.
 */
public class LoginResult {

    /**
     * Zero means success, as in ApiResponse.
     */
    private int state;
    private String message;
    private TokenInfo tokenInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
