/*
 * Reply of the address list: a boxed success flag that can be null, and the stored addresses as
 * order.address.Datum entries, which read as AddressRes.
 */
package com.app.mmbod.laundrymm.rest.model.order.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCurrentAddressResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Starts empty, so a reply without data still yields a list.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = new ArrayList<>();

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<Datum> getData() {
        return data;
    }
}
