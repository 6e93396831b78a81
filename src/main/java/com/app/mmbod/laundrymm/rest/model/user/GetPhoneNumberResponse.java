/*
 * Reply of the user's phone list. The success flag is boxed, so a missing flag reads as null, and
 * the data list of PhoneRes entries starts empty.
 */
package com.app.mmbod.laundrymm.rest.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPhoneNumberResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private ArrayList<DatumPhoneNumberRes> data = new ArrayList<>();

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<DatumPhoneNumberRes> getData() {
        return data;
    }
}
