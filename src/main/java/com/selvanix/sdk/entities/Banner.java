/*
 * Banner data read by Gson or fastjson, with the picture field mapped from the JSON key
 * "pic_url_yasha"; getSourceId returns the url field and getImageUrl returns the picture field.
 */
package com.selvanix.sdk.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {

    private String  url;
    @SerializedName("pic_url_yasha")
    @JSONField(name="pic_url_yasha")
    private String  picUrlYasha;

    public String getSourceId() {
        return url;
    }

    public String getImageUrl() {
        return picUrlYasha;
    }

}
