/*
 * PATCH body for editing an order. It has ten fields, each mapped to a snake_case JSON key, filled
 * by the constructor and adjustable through setters before Gson serializes it. Every field is a
 * boxed type, so under default Gson settings any field left null is left out of the JSON instead
 * of being sent as null.
 */
package com.app.mmbod.laundrymm.rest.model.editorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PATCHEditOrder {

    /**
     * An Integer here, whereas POSTNewOrder sends service_time as a String, so the JSON value type
     * differs between the two bodies.
     */
    @SerializedName("service_time")
    @Expose
    private Integer serviceTime;
    @SerializedName("wash_type")
    @Expose
    private String washType;
    @SerializedName("date_delivery")
    @Expose
    private String dateDelivery;
    @SerializedName("date_collection")
    @Expose
    private String dateCollection;
    @SerializedName("time_delivery")
    @Expose
    private String timeDelivery;
    @SerializedName("time_collection")
    @Expose
    private String timeCollection;
    /**
     * address and addressDelivery are Integer values, not Address objects.
     */
    @SerializedName("address")
    @Expose
    private Integer address;
    @SerializedName("address_delivery")
    @Expose
    private Integer addressDelivery;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * A String here, while POSTNewOrder sends phone_number as a long.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    /**
     * Arguments follow field order, so addressDelivery comes right after address and phoneNumber
     * is last. POSTNewOrder puts phone_number between address and address_delivery, so copying a
     * call from one to the other shifts values into the wrong keys.
     */
    public PATCHEditOrder(Integer serviceTime, String washType, String dateDelivery, String dateCollection, String timeDelivery, String timeCollection, Integer address, Integer addressDelivery, String note, String phoneNumber) {
        this.serviceTime = serviceTime;
        this.washType = washType;
        this.dateDelivery = dateDelivery;
        this.dateCollection = dateCollection;
        this.timeDelivery = timeDelivery;
        this.timeCollection = timeCollection;
        this.address = address;
        this.addressDelivery = addressDelivery;
        this.note = note;
        this.phoneNumber = phoneNumber;
    }

    /**
     * The getters and setters below only read or replace single fields; none of them checks dates,
     * times or ids.
     */
    public Integer getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Integer serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getWashType() {
        return washType;
    }

    public void setWashType(String washType) {
        this.washType = washType;
    }

    public String getDateDelivery() {
        return dateDelivery;
    }

    public void setDateDelivery(String dateDelivery) {
        this.dateDelivery = dateDelivery;
    }

    public String getDateCollection() {
        return dateCollection;
    }

    public void setDateCollection(String dateCollection) {
        this.dateCollection = dateCollection;
    }

    public String getTimeDelivery() {
        return timeDelivery;
    }

    public void setTimeDelivery(String timeDelivery) {
        this.timeDelivery = timeDelivery;
    }

    public String getTimeCollection() {
        return timeCollection;
    }

    public void setTimeCollection(String timeCollection) {
        this.timeCollection = timeCollection;
    }

    public Integer getAddress() {
        return address;
    }

    public void setAddress(Integer address) {
        this.address = address;
    }

    public Integer getAddressDelivery() {
        return addressDelivery;
    }

    public void setAddressDelivery(Integer addressDelivery) {
        this.addressDelivery = addressDelivery;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
