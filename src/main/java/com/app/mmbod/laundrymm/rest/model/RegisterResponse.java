/*
 * Reply to a registration that holds only a boxed success flag, which stays null when absent.
 */
package com.app.mmbod.laundrymm.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
}
