/*
 * Holds a key, an id and a password under those JSON names, with no constructor arguments or
 * accessors, so only reflection-based tools such as Gson can set or read them.
 */
package com.app.mmbod.laundrymm.rest.model.resetpass;

import com.google.gson.annotations.SerializedName;

public class ResetSuccess {

    @SerializedName("key")
    private String key;
    @SerializedName("id")
    private String id;
    @SerializedName("password")
    private String password;
}
