package com.app.mmbod.laundrymm.rest.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a phone number: the id of the new number.
 */
public class POSTPhoneNumberRes {

    @SerializedName("id")
    @Expose
    private long id;

    public long getId() {
        return id;
    }
}
