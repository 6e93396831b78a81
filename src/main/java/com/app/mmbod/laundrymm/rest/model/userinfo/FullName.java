/*
 * Body of a name change that sends the set name under the fullname key. It has no getter.
 */
package com.app.mmbod.laundrymm.rest.model.userinfo;

import com.google.gson.annotations.SerializedName;

public class FullName {

    @SerializedName("fullname")
    private String fullname;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
