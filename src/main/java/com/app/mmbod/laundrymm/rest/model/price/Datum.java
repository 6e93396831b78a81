/*
 * One priced service, read by Gson from the price list and passed between screens as a Parcelable.
 * FragmentParent, for example, puts a list of these into a page's arguments, and the Parcel
 * constructor and CREATOR rebuild them on the other side.
 */
package com.app.mmbod.laundrymm.rest.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One priced service of a service type. price2 "0" means one price, "-1" means price1 and
 * above, anything else is the upper end of a range.
 */
public class Datum implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("service_type")
    @Expose
    private String serviceType;
    /**
     * Both prices stay strings, exactly as the server sends them, so a caller must parse them
     * before doing any arithmetic.
     */
    @SerializedName("price1")
    @Expose
    private String price1;
    @SerializedName("price2")
    @Expose
    private String price2;

    public String getName() {
        return name;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPrice1() {
        return price1;
    }

    public String getPrice2() {
        return price2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.serviceType);
        dest.writeString(this.price1);
        dest.writeString(this.price2);
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. Changing one order
     * without the other silently swaps fields.
     */
    protected Datum(Parcel in) {
        this.name = in.readString();
        this.serviceType = in.readString();
        this.price1 = in.readString();
        this.price2 = in.readString();
    }

    /**
     * Rebuilds each item, and sizes arrays, when a parcelable list holding them is read back from
     * a Bundle.
     */
    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel source) {
            return new Datum(source);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };
}
