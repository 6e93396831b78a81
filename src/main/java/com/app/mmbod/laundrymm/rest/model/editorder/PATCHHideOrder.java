/*
 * PATCH body with one primitive is_hide flag, so Gson always sends it, false included.
 */
package com.app.mmbod.laundrymm.rest.model.editorder;

import com.google.gson.annotations.SerializedName;

public class PATCHHideOrder {

    @SerializedName("is_hide")
    private boolean is_hide;

    public PATCHHideOrder(boolean is_hide) {
        this.is_hide = is_hide;
    }
}
