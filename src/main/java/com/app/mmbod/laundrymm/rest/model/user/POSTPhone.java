package com.app.mmbod.laundrymm.rest.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * Body of adding (no id) or editing (with the phone's id) a phone number.
 */
public class POSTPhone {

    @SerializedName("id")
    private Long id;
    @SerializedName("phone_number")
    private String phone_number;

    public void setId(long id) {
        this.id = id;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
