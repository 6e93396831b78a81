package com.app.mmbod.laundrymm.rest.model.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an avatar upload; the url is a path relative to the server's host.
 */
public class UploadImage {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
