/*
 * A hot search term: JSON key "word" fills query; change defaults to 0 and query to empty.
 */
package com.selvanix.sdk.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class HotWord {

    public int change = 0;
    @SerializedName("word")
    @JSONField(name = "word")
    public String query = "";

}
