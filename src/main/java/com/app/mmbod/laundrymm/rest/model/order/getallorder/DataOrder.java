/*
 * Holds one order as Gson parses it from JSON, where each field's @SerializedName gives the key it
 * maps to, and lets Android pass it between components as a Parcelable. writeToParcel writes the
 * fields in a fixed sequence, and the Parcel constructor reads them back in that same sequence.
 * CREATOR hands that constructor to the framework. The nested user, address and delivery address
 * objects go through Java serialization rather than as Parcelables, so their types must stay
 * Serializable for the casts on read to succeed.
 */
package com.app.mmbod.laundrymm.rest.model.order.getallorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataOrder implements Parcelable{

    /**
     * Gson fills these from the matching JSON keys. A key absent from the reply leaves a String or
     * object field null, and leaves a primitive field false or 0.
     */
    @Expose
    @SerializedName("is_hide")
    private boolean is_hide;
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("user")
    private User user;
    @Expose
    @SerializedName("wash_type")
    private String washType;
    @Expose
    @SerializedName("service_time")
    private String serviceTime;
    /**
     * The pickup and delivery addresses use two separate types, and both are written to the parcel
     * with Java serialization.
     */
    @Expose
    @SerializedName("address")
    private Address address;
    @Expose
    @SerializedName("address_delivery")
    private AddressDelivery addressDelivery;
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * Dates and times stay as the raw strings from the reply, and nothing in this class parses
     * them.
     */
    @Expose
    @SerializedName("date_order")
    private String dateOrder;
    @Expose
    @SerializedName("date_delivery")
    private String dateDelivery;
    @Expose
    @SerializedName("time_delivery")
    private String timeDelivery;
    @Expose
    @SerializedName("date_collection")
    private String dateCollection;
    @Expose
    @SerializedName("time_collection")
    private String timeCollection;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("note")
    private String note;

    public boolean is_hide() {
        return is_hide;
    }

    public void setIs_hide(boolean is_hide) {
        this.is_hide = is_hide;
    }



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getWashType() {
        return washType;
    }

    public void setWashType(String washType) {
        this.washType = washType;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public AddressDelivery getAddressDelivery() {
        return addressDelivery;
    }

    public void setAddressDelivery(AddressDelivery addressDelivery) {
        this.addressDelivery = addressDelivery;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public void setDateOrder(String dateOrder) {
        this.dateOrder = dateOrder;
    }

    public String getDateDelivery() {
        return dateDelivery;
    }

    public void setDateDelivery(String dateDelivery) {
        this.dateDelivery = dateDelivery;
    }

    public String getTimeDelivery() {
        return timeDelivery;
    }

    public void setTimeDelivery(String timeDelivery) {
        this.timeDelivery = timeDelivery;
    }

    public String getDateCollection() {
        return dateCollection;
    }

    public void setDateCollection(String dateCollection) {
        this.dateCollection = dateCollection;
    }

    public String getTimeCollection() {
        return timeCollection;
    }

    public void setTimeCollection(String timeCollection) {
        this.timeCollection = timeCollection;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }


    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, because every field here is a
        // primitive, a string or a serializable object.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean goes in as one byte, 1 for true and 0 for false, and the constructor turns any
        // nonzero byte back into true. The write order below is the format of the parcel and must
        // match the reads in DataOrder(Parcel) step for step.
        dest.writeByte(this.is_hide ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        // Java serialization carries a null user as null, and the read side casts the result back
        // to User.
        dest.writeSerializable(this.user);
        dest.writeString(this.washType);
        dest.writeString(this.serviceTime);
        dest.writeSerializable(this.address);
        dest.writeSerializable(this.addressDelivery);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.dateOrder);
        dest.writeString(this.dateDelivery);
        dest.writeString(this.timeDelivery);
        dest.writeString(this.dateCollection);
        dest.writeString(this.timeCollection);
        dest.writeString(this.status);
        dest.writeString(this.note);
    }

    /**
     * Gson and callers that fill the fields through setters use this empty constructor.
     */
    public DataOrder() {
    }

    /**
     * Rebuilds an order from a parcel. Adding, removing or reordering a field here without the
     * same change in writeToParcel shifts every later read onto the wrong value.
     */
    protected DataOrder(Parcel in) {
        this.is_hide = in.readByte() != 0;
        this.id = in.readLong();
        this.user = (User) in.readSerializable();
        this.washType = in.readString();
        this.serviceTime = in.readString();
        this.address = (Address) in.readSerializable();
        this.addressDelivery = (AddressDelivery) in.readSerializable();
        this.phoneNumber = in.readString();
        this.dateOrder = in.readString();
        this.dateDelivery = in.readString();
        this.timeDelivery = in.readString();
        this.dateCollection = in.readString();
        this.timeCollection = in.readString();
        this.status = in.readString();
        this.note = in.readString();
    }

    /**
     * Android finds this static field by name to recreate orders, including inside typed lists
     * such as the one SearchOrderRes reads with createTypedArrayList.
     */
    public static final Creator<DataOrder> CREATOR = new Creator<DataOrder>() {
        @Override
        public DataOrder createFromParcel(Parcel source) {
            return new DataOrder(source);
        }

        @Override
        public DataOrder[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new DataOrder[size];
        }
    };
}
