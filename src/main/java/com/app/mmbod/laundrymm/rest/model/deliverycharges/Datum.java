package com.app.mmbod.laundrymm.rest.model.deliverycharges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One delivery charge: a name and its price in Kyats.
 */
public class Datum {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private float price;

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }
}
