/*
 * Request body for a password reset, which Gson writes as a JSON object with the single key email.
 */
package com.app.mmbod.laundrymm.rest.model.resetpass;

import com.google.gson.annotations.SerializedName;

public class ResetPass {

    @SerializedName("email")
    private String email;

    public ResetPass(String email) {
        this.email = email;
    }
}
