/*
 * Body of an email change that Gson writes under the email key.
 */
package com.app.mmbod.laundrymm.rest.model.userinfo;

import com.google.gson.annotations.SerializedName;

public class EmailEdit {

    @SerializedName("email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
