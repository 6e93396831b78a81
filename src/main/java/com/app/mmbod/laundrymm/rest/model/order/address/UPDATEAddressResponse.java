/*
 * Gson-bound reply carrying one boolean flag, read and set through plain accessors.
 */
package com.app.mmbod.laundrymm.rest.model.order.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPDATEAddressResponse {
    
    /**
     * Mapped solely to "suscess"; a missing key leaves the field null, so callers must check it
     * before unboxing.
     */
    @SerializedName("suscess")
    @Expose
    private Boolean suscess;

    public Boolean getSuscess() {
        return suscess;
    }

    public void setSuscess(Boolean suscess) {
        this.suscess = suscess;
    }
    
}
