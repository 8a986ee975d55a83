/*
 * Result counts for a query: Gson fills resultCount from the JSON key "total" and more from
 * "more", and when a key is absent the fields keep the Java defaults of 0 and false.
 */
package com.selvanix.sdk.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryInfo implements Serializable {

    @SerializedName("total")
    private int     resultCount;
    @SerializedName("more")
    private boolean more;


    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

}
