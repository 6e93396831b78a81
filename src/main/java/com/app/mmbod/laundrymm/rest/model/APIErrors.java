/*
 * Holds the error body of a failed call. Gson fills the two fields through their serialized names,
 * and the class only reads them back.
 */
package com.app.mmbod.laundrymm.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed call: {"success": false, "error_message": "..."}.
 */
public class APIErrors {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_message")
    @Expose
    private String error_message;

    public APIErrors() {
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError_message() {
        return error_message;
    }
}
