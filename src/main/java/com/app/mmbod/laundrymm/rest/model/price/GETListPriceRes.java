/*
 * Reply of the price list, holding price.Datum services. The data list starts empty, so getData
 * gives a list even when the reply has none.
 */
package com.app.mmbod.laundrymm.rest.model.price;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GETListPriceRes {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = new ArrayList<>();

    public ArrayList<Datum> getData() {
        return data;
    }
}
