/*
 * Request body of a Facebook sign-in, written by Gson under the four keys shown. The plain getters
 * and setters do no checks, and any field left unset stays null, which Gson's default settings
 * leave out of the body.
 */
package com.app.mmbod.laundrymm.rest.model.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a Facebook sign-in; the id is the Facebook user id.
 */
public class RegisterFacebook {

    /**
     * The field is named id, but its JSON key is facebook_id.
     */
    @SerializedName("facebook_id")
    private String id;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private String gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
