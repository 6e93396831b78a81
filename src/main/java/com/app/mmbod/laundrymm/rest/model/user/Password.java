/*
 * Body of a password change that sends the current password under password and the replacement
 * under new_password. Both fields are set-only.
 */
package com.app.mmbod.laundrymm.rest.model.user;

import com.google.gson.annotations.SerializedName;

public class Password {

    @SerializedName("password")
    private String password;
    @SerializedName("new_password")
    private String newPassword;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
