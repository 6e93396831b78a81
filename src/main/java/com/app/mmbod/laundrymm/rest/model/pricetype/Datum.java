package com.app.mmbod.laundrymm.rest.model.pricetype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service type; its name groups the priced services.
 */
public class Datum {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
