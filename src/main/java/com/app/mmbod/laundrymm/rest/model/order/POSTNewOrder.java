/*
 * POST body for a new order, set once through its constructor. It has no accessors, so only Gson
 * serialization reads it.
 */
package com.app.mmbod.laundrymm.rest.model.order;

import com.google.gson.annotations.SerializedName;

public class POSTNewOrder {

    /**
     * service_time is sent as a String, unlike PATCHEditOrder's Integer.
     */
    @SerializedName("service_time")
    private String service_time;
    @SerializedName("wash_type")
    private String wash_type;
    @SerializedName("date_delivery")
    private String date_delivery;
    @SerializedName("date_collection")
    private String date_collection;
    @SerializedName("time_delivery")
    private String time_delivery;
    @SerializedName("time_collection")
    private String time_collection;
    /**
     * The three ids are primitive longs, so each is always serialized; an id that was never given
     * a real value goes out as 0 instead of being omitted.
     */
    @SerializedName("address")
    private long address;
    /**
     * The id of one of the user's stored phone numbers, not the number's digits.
     */
    @SerializedName("phone_number")
    private long phone_number;
    @SerializedName("address_delivery")
    private long address_delivery;
    @SerializedName("note")
    private String note;

    /**
     * phone_number sits between address and address_delivery here; since all three are longs
     * passed by position, swapping them still compiles.
     */
    public POSTNewOrder(String service_time, String wash_type, String date_delivery, String date_collection, String time_delivery, String time_collection, long address, long phone_number, long address_delivery, String note) {
        this.service_time = service_time;
        this.wash_type = wash_type;
        this.date_delivery = date_delivery;
        this.date_collection = date_collection;
        this.time_delivery = time_delivery;
        this.time_collection = time_collection;
        this.address = address;
        this.phone_number = phone_number;
        this.address_delivery = address_delivery;
        this.note = note;
    }
}
