/*
 * Request body pairing a Facebook id with an email and password. It has no accessors, so Gson
 * serialization is its only reader, and default Gson drops any key whose argument is null.
 */
package com.app.mmbod.laundrymm.rest.model.auth;

import com.google.gson.annotations.SerializedName;

public class POSTMergeFb {

    @SerializedName("facebook_id")
    private String facebook_id;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public POSTMergeFb(String facebook_id, String email, String password) {
        this.facebook_id = facebook_id;
        this.email = email;
        this.password = password;
    }
}
