/*
 * Gson-bound shape of a login reply: a token, a DatumLoginRes payload under "data", and the
 * isAdmin and success flags, each read and replaced through plain accessors.
 */
package com.app.mmbod.laundrymm.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("data")
    @Expose
    private DatumLoginRes data;
    /**
     * The flags are boxed, so a reply missing either key leaves it null, and unboxing getIsAdmin
     * or getSuccess directly would then throw NullPointerException.
     */
    @SerializedName("isAdmin")
    @Expose
    private Boolean isAdmin;
    @SerializedName("success")
    @Expose
    private Boolean success;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DatumLoginRes getData() {
        return data;
    }

    public void setData(DatumLoginRes data) {
        this.data = data;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
