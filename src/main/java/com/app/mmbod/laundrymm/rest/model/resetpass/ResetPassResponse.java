/*
 * Gson target for a reset reply. success is a boxed Boolean, so it stays null when the reply lacks
 * the key, and callers must check for null before unboxing.
 */
package com.app.mmbod.laundrymm.rest.model.resetpass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPassResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
