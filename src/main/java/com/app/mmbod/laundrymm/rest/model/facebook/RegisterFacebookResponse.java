/*
 * Gson-bound reply holding the token, data, isAdmin and success keys that LoginResponse also
 * reads, plus an isRegister flag. Here the payload is typed Data rather than DatumLoginRes.
 */
package com.app.mmbod.laundrymm.rest.model.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterFacebookResponse {

    /**
     * Boxed like the other flags, so a reply without "isRegister" leaves it null, and unboxing it
     * directly throws NullPointerException.
     */
    @SerializedName("isRegister")
    @Expose
    private Boolean isRegister;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("isAdmin")
    @Expose
    private Boolean isAdmin;
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(Boolean isRegister) {
        this.isRegister = isRegister;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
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
