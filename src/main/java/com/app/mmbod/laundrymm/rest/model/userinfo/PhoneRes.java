/*
 * Stored phone number of the user, read by Gson. The id is a primitive long, so an absent id reads
 * as 0.
 */
package com.app.mmbod.laundrymm.rest.model.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stored phone number of the user.
 */
public class PhoneRes {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    public long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
