/*
 * Login request body that Gson writes under the email and password keys. Both fields can be set
 * but have no getters.
 */
package com.app.mmbod.laundrymm.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login request body.
 */
public class User {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
