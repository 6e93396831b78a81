/*
 * Carries the id and email of the user in a login reply. The id is boxed, so it stays null when
 * the reply leaves it out.
 */
package com.app.mmbod.laundrymm.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user in a login reply.
 */
public class DatumLoginRes {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("email")
    @Expose
    private String email;

    public Integer getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
