/*
 * Collection address carried inside an order from the order list and read by Gson through the keys
 * shown. Unlike AddressRes, it reads neither town_ship nor default, and it has only getters.
 */
package com.app.mmbod.laundrymm.rest.model.order.getallorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The collection address of an order, the same server object as AddressRes; Serializable, as
 * DataOrder writes it into its Parcel.
 */
public class Address implements Serializable {

    /**
     * This is a primitive int, so an address that arrives without an id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("home_no")
    @Expose
    private String homeNo;
    @SerializedName("street_name")
    @Expose
    private String streetName;
    @SerializedName("unit_no")
    @Expose
    private String unitNo;
    @SerializedName("city")
    @Expose
    private String city;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHomeNo() {
        return homeNo;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public String getCity() {
        return city;
    }
}
