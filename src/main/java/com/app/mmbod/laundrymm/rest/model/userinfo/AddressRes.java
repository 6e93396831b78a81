/*
 * Stored address that Gson reads from users/info/ and the address list, and that screens pass to
 * each other as a Parcelable. writeToParcel and the Parcel constructor write and read all eight
 * fields in one fixed order, with the flag stored as a single byte, and CREATOR calls that
 * constructor. setDefault is the only setter, so the default flag is the one field that can be
 * changed locally after parsing.
 */
package com.app.mmbod.laundrymm.rest.model.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stored address of the user, as users/info/ and the address list send it.
 */
public class AddressRes implements Parcelable {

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
    @SerializedName("town_ship")
    @Expose
    private String townShip;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * The field is named _default because default is a Java keyword, while the JSON key stays
     * default.
     */
    @SerializedName("default")
    @Expose
    private boolean _default;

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

    public String getTownShip() {
        return townShip;
    }

    public String getCity() {
        return city;
    }

    public boolean getDefault() {
        return _default;
    }

    public void setDefault(boolean _default) {
        this._default = _default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.homeNo);
        dest.writeString(this.streetName);
        dest.writeString(this.unitNo);
        dest.writeString(this.townShip);
        dest.writeString(this.city);
        // The flag is written as 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this._default ? 1 : 0));
    }

    /**
     * Gives Gson and callers an empty instance whose int fields are 0, whose strings are null and
     * whose flag is false.
     */
    public AddressRes() {
    }

    /**
     * Must read in exactly the write order: the id, then the six strings, then the flag byte. Any
     * mismatch shifts every later field.
     */
    protected AddressRes(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.homeNo = in.readString();
        this.streetName = in.readString();
        this.unitNo = in.readString();
        this.townShip = in.readString();
        this.city = in.readString();
        this._default = in.readByte() != 0;
    }

    public static final Creator<AddressRes> CREATOR = new Creator<AddressRes>() {
        @Override
        public AddressRes createFromParcel(Parcel source) {
            return new AddressRes(source);
        }

        @Override
        public AddressRes[] newArray(int size) {
            return new AddressRes[size];
        }
    };
}
