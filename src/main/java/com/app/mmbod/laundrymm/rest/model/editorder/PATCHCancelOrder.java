/*
 * PATCH body holding one caller-chosen "status" string; default Gson omits the key when it is
 * null.
 */
package com.app.mmbod.laundrymm.rest.model.editorder;

import com.google.gson.annotations.SerializedName;

public class PATCHCancelOrder {

    @SerializedName("status")
    private String status;

    public PATCHCancelOrder(String status) {
        this.status = status;
    }

}
