/*
 * Holds a radio's id, its name and the address of its logo, all read-only once filled.
 */
package com.selvanix.sdk.entities;

public class OnlineRadio {

    private long radioId;
    private String radioName;
    private String logo;

    public long getRadioId() {
        return radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getLogo() {
        return logo;
    }
}
